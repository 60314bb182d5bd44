/*
 * Operations the canvas offers its stages. They show, query and hide Alerts, get or switch the
 * current Stage, and queue message lists for the top or bottom AirAlert.
 */
package game;

import java.util.Vector;

public interface CanvasControlListener {

	public void showAlert(Alert alert);
	
	public Alert getCurrentAlert();
	
	public void hideAlert();
	
	public boolean noAlertToShow();
	
	public int getShowAlertType();
	
	public Stage getCurrentStage();
	
	public void setCurrentStage(Stage currentStage);
	
	public int getCurrentStageId();

	public void showTopAirAlert(Vector messageV);

	public void showBottomAirAlert(Vector messageV);
	
	public boolean canDoMove();
	

	public void setScreen();
	
}
