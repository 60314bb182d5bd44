/*
 * Runs the app's opening screens. A studio splash shows a loading bar while a background LoadRes
 * thread loads resources and wires the game logic, parser and communication manager. A short logo
 * animation follows, then a touch menu with one red button, four blue buttons and a top-right
 * corner hotspot. StageRun advances a frame counter that drives the state changes, and StagePaint
 * draws the current state and count. The static loadOver flag holds state 0 until the thread ends.
 * Menu choices run through keyPressed, which sends requests or opens other stages; server replies
 * come back through doEvent and lead to server selection or a WaitStage.
 */
package jallano.stage;

import connect.CommunicationManager;

import game.Alert;
import game.AlertSoftKeyListener;
import game.MyLayer;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.Parser;
import jallano.sprite.RoleSprite;
import jallano.sprite.ShowSprite;

import util.Resources;
import util.RmsUtils;
import util.StringUtils;
import util.Tools;

public class LogoStage extends Stage implements AlertSoftKeyListener {

	// -1: short delay, 0: studio splash and loading, 1: logo animation, 2: main menu
	private int state = 0;
	/**
	 * Frame counter; it is reset to 0 on every state change, and its meaning depends on the state.
	 */
	private int count = 0;
	/**
	 * Index of the scrolling layer that follows the one that wrapped most recently, wrapping to 0
	 * after the last index.
	 */
	private int startBack, startFront;
	/**
	 * This is static, so it stays set for later instances. A LogoStage built after the first load
	 * skips LoadRes and its loading bar; one built at the start of the app (showMotion) loads again.
	 */
	private static boolean loadOver;
	private GameLogic gameLogic;
	/**
	 * Filled by doEvent type 4 and handed to ServerSelectStage for types 10, 20 and 30. It stays
	 * null if no list has arrived.
	 */
	private Vector serverV;
	private Vector sy_yu = new Vector();
	private int backY;
	private int frontY;
	private int hlbackY;
	private int hlfrontY;
	private int loadIndex;

	public LogoStage(GameLogic gameLogic, boolean showMotion) {
		super(null);
		// Field initializers have already run after super(null), so motionNum and both position
		// arrays exist here. Back layers start 50 pixels left of the front ones.
		for (int i = 0; i < motionNum; i++) {
			frontPosition[i] = i * 135 + 0;
			backPosition[i] = i * 135 - 50;
		}
		// Sized so the layers cover the screen plus a margin. With width 240 this gives 640 / 340
		// + 2 = 3 layers, with front x at 240, 580 and 920 and back x at 360, 700 and 1040.
		hlmotionNum = (getWidth() + 400) / 340 + 2;
		hlfrontPosition = new int[hlmotionNum];
		hlbackPosition = new int[hlmotionNum];
		for (int i = 0; i < hlmotionNum; i++) {
			hlfrontPosition[i] = getWidth() + i * 340;
			hlbackPosition[i] = getWidth() + getWidth() / 2 + i * 340;
		}
		CommunicationManager.loginTime = System.currentTimeMillis();
		this.gameLogic = gameLogic;
		// A new start of the app loads again: on Android the process may outlive the last run.
		loadOver &= !showMotion;
		// Without the intro, images are loaded synchronously and the menu shows at once. This path
		// relies on an earlier load having set up the game logic.
		if (!showMotion) {
			initNextImage();
			state = 2;
		} else if (Resources.getResources().getCid().equals("5003")) {
			state = -1;
			initStudio();
		} else {
			initStudio();
		}
		// Runs in every branch because pointer hit tests and state-2 painting read the button
		// images and layout computed there.
		initMenu();
	}

	/**
	 * Matched by index through selectIndex: the red button uses entry 0, 2 or 3, and the blue
	 * buttons and corner hotspot use entries 1, 3, 4, 5 and 6.
	 */
	private String list[] = { "快速体验", "注册帐号", "继续游戏", "登录游戏", "游戏关于", "退出游戏",
			"修复游戏" };
	private int selectIndex;

	/**
	 * Chooses the red button from the saved config. With no config, username or password it uses
	 * entry 0. With a saved sid, server ip, server path and non-zero role id it uses entry 2.
	 * Otherwise it uses entry 3. reload calls this again so the button matches the config after
	 * returning from another stage.
	 */
	private void initMenu() {
		if (GameLogic.config == null || GameLogic.config.getUsername() == null
				|| GameLogic.config.getPassword() == null) {
			redButtonImage = Resources.getStageTempImage("r/red1_"
					+ MyLayer.getZoom() + ".hf");
			redType = 0;
		} else if (GameLogic.config.getSid() != null
				&& !GameLogic.config.getSid().equals("")
				&& GameLogic.config.getServerIp() != null
				&& !GameLogic.config.getServerIp().equals("")
				&& GameLogic.config.getServerPath() != null
				&& !GameLogic.config.getServerPath().equals("")
				&& GameLogic.config.getRoleId() != 0) {
			redButtonImage = Resources.getStageTempImage("r/red2_"
					+ MyLayer.getZoom() + ".hf");
			redType = 2;
		} else {
			redButtonImage = Resources.getStageTempImage("r/red3_"
					+ MyLayer.getZoom() + ".hf");
			redType = 3;
		}
		blueButtonImage = new Image[4];
		blueButtonImage[0] = Resources.getStageTempImage("r/blue1_"
				+ MyLayer.getZoom() + ".hf");
		blueButtonImage[1] = Resources.getStageTempImage("r/blue2_"
				+ MyLayer.getZoom() + ".hf");
		blueButtonImage[2] = Resources.getStageTempImage("r/blue3_"
				+ MyLayer.getZoom() + ".hf");
		blueButtonImage[3] = Resources.getStageTempImage("r/blue4_"
				+ MyLayer.getZoom() + ".hf");
		menuH = totalRow * perRowH + 6;
		menuY = getHeight() * 5 / 8 - menuH / 2 - 10;
		// Distance from screen centre to the final logo y. With height 320 it is 160 - (64 - 10) =
		// 106.
		dHeight = (getHeight() / 2 - (getHeight() / 5 - 10));
		initButtonPlace();
	}

	private int redType;
	private int bpX;
	private int bpW;
	private int bpH;
	private int bpY;
	private int dy;
	private int dx;
	private int mdy;
	private int girlY;

	/**
	 * Needs redButtonImage and blueButtonImage already loaded, which is why initMenu calls it
	 * last. The panel has a 30/240 side margin, so width 240 gives bpX 30 and bpW 180.
	 */
	private void initButtonPlace() {
		bpX = getWidth() * 30 / 240;
		bpW = getWidth() - bpX * 2;
		bpH = 112 * MyLayer.getZoom();
		bpY = getHeight() - bpH - (54 * (MyLayer.getZoom() - 1) + 16);
		// dy is one quarter of the vertical space left after the red row and two blue rows. mdy
		// splits what remains of that integer division, so the three rows fill bpH.
		dy = (bpH - redButtonImage.getHeight() - blueButtonImage[0].getHeight()
				* 2)
				/ 4;
		mdy = (bpH - redButtonImage.getHeight()
				- blueButtonImage[0].getHeight() * 2 - dy * 4) / 2;
		// Each blue column sits dx from the centre line, so the horizontal gap is shared out in
		// quarters.
		dx = (bpW - blueButtonImage[0].getWidth() * 2) / 4;
		// At zoom 1 the girl's bottom edge is pushed below the 480-pixel mark by a third of the
		// extra height: height 640 gives 160 / 3 + 480 = 533. Other zooms anchor it to the screen
		// bottom.
		girlY = MyLayer.getZoom() == 1 ? (getHeight() - 480) / 3 + 480
				: getHeight();
	}

	private int menuW = 110 * MyLayer.getZoom();
	private int perRowH = 27 * MyLayer.getZoom() + rowDh * 2;
	private int totalRow;
	private int menuH;
	private int menuY;
	private int dHeight;

	private Image stuidoImage;

	/**
	 * Works out how many loading cells fit between two end caps and then centres the bar. For
	 * instance, with a 12-pixel cap, 13-pixel cell and width 240: (240 - 60 - 28 + 1) / 14 = 10
	 * cells, width 24 + 4 + 140 - 1 = 167, x = 36. It must run before paintLoading and
	 * growLoadingMax, which read loadingNum and loadingW.
	 */
	private void initStudio() {
		stuidoImage = Resources.getStageTempImage("r/studio_"
				+ MyLayer.getZoom() + ".hf");
		loadingNum = (getWidth() - 2 * loadingX
				- (Resources.getStageTempImage("r/lt.hf").getWidth() * 2 + loadingDX
						* 2) + 1)
				/ (Resources.getStageTempImage("r/li.hf").getWidth() + 1);
		loadingW = Resources.getStageTempImage("r/lt.hf").getWidth() * 2
				+ loadingDX * 2
				+ (Resources.getStageTempImage("r/li.hf").getWidth() + 1)
				* loadingNum - 1;
		loadingX = (getWidth() - loadingW) / 2;
	}

	private Image logoImage;
	private Image logoBackImage;
	private Image girlImage;
	private Image versionImage;
	private Image redButtonImage;
	private Image blueButtonImage[];
	private Image bImage;
	private ShowSprite btSprite;
	private ShowSprite hlSprite;
	private ShowSprite hlSprite1;

	/**
	 * Called from the constructor when the intro is skipped, or from the LoadRes thread otherwise.
	 * The logo background is scaled by width / 240 so it spans the screen.
	 */
	private void initNextImage() {
		logoImage = Resources.getStageTempImage("r/logo_" + MyLayer.getZoom()
				+ ".hf");
		logoBackImage = Resources
				.zoomImage(Resources.loadImageCode("r/logoback.hf"),
						getWidth() / 240f);
		girlImage = Resources.getStageTempImage("r/girl_" + MyLayer.getZoom()
				+ ".hf");
		versionImage = Resources.getStageTempImage("r/version.hf");
		bImage = Resources.getStageTempImage("r/b.hf", true);
		btSprite = new ShowSprite(40, 40);
		btSprite.initDefault("r/botao", "r/botao", true);
		hlSprite = new ShowSprite(40, 40);
		hlSprite.initDefault("r/hailang", "r/hailang", true);
		hlSprite1 = new ShowSprite(40, 40);
		hlSprite1.initDefault("r/hailang", "r/hailang", true);
		testImg = Resources.loadImageCode("role/n1_221_arm.hf");
	}

	private Image testImg;

	@Override
	public void StagePaint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(StringUtils.font);
		// Anchors 3, 17, 20 and 33 are the MIDP combinations centre, top-centre, top-left and
		// bottom-centre. State -1 has no case, so it paints only the black fill.
		switch (state) {
		case 0:
			if (count < 1) {
				g.setColor(0x000000);
				g.fillRect(0, 0, getWidth(), getHeight());
			} else if (count < 20) {
				g.setColor(0x031112);
				g.fillRect(0, 0, getWidth(), getHeight());
				// The bar is drawn before the overlay block, so it sits under it.
				if (count > 10 && !loadOver) {
					paintLoading(g, loadingX, getHeight() * 7 / 8);
				}
				Resources.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_b");
				g.drawImage(stuidoImage, getWidth() / 2, getHeight() * 2 / 5, 3);
				// Early frames repeat the back_b overlay: 4 extra times at count 1, down to once
				// at count 4.
				if (count < 5) {
					for (int i = 0; i < 5 - count; i++) {
						Resources.drawBlock(g, 0, 0, getWidth(), getHeight(),
								"back_b");
					}
				}
			} else {
				g.setColor(0x000000);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
			break;
		case 1:
			// For the first three frames the scene is drawn with extra overlays, 3 - count back_b
			// passes, so it matches the splash's entry.
			if (count < 3) {
				g.setColor(0x0f5050);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(logoBackImage, getWidth() >> 1, 0, 17);
				g.drawImage(girlImage, getWidth() >> 1, girlY, 33);
				Resources
						.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_l");
				g.drawImage(logoImage, getWidth() >> 1, getHeight() / 2, 3);
				Resources
						.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_l");
				for (int i = 0; i < 3 - count; i++) {
					Resources.drawBlock(g, 0, 0, getWidth(), getHeight(),
							"back_b");
				}
			} else if (count < 10) {
				g.setColor(0x0f5050);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(logoBackImage, getWidth() >> 1, 0, 17);
				g.drawImage(girlImage, getWidth() >> 1, girlY, 33);
				Resources
						.drawBlock(g, 0, 0, getWidth(), getHeight(), "back_l");
				g.drawImage(logoImage, getWidth() >> 1, getHeight() / 2, 3);
			} else if (count < 16) {
				g.setColor(0x0f5050);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.drawImage(logoBackImage, getWidth() >> 1, 0, 17);
				g.drawImage(girlImage, getWidth() >> 1, girlY, 33);
				g.drawImage(logoImage, getWidth() >> 1, getHeight() / 2
						- (dHeight * (count - 9) / 6), 3);
			}
			break;
		case 2:
			g.setColor(0x0f5050);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(logoBackImage, getWidth() >> 1, 0, 17);
			g.drawImage(girlImage, getWidth() >> 1, girlY, 33);
			g.drawImage(logoImage, getWidth() >> 1, getHeight() / 5 - 10, 3);
			g.drawImage(versionImage, getWidth() / 2, getHeight() - 2, 33);
			// Positions below repeat the arithmetic of pointerPressed's hit boxes, so any change
			// here must be mirrored there.
			Resources.drawBlock(g, bpX, bpY, bpW, bpH, "back_l");
			g.drawImage(redButtonImage, getWidth() / 2, bpY + mdy + dy, 17);
			g.drawImage(blueButtonImage[0], getWidth() / 2 - dx, bpY
					+ (mdy + dy) * 2 + redButtonImage.getHeight(),
					Graphics.TOP | Graphics.RIGHT);
			g.drawImage(blueButtonImage[1], getWidth() / 2 + dx, bpY
					+ (mdy + dy) * 2 + redButtonImage.getHeight(),
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(blueButtonImage[2], getWidth() / 2 - dx, bpY
					+ (mdy + dy) * 2 + redButtonImage.getHeight()
					+ blueButtonImage[0].getHeight() + dy,
					Graphics.TOP | Graphics.RIGHT);
			g.drawImage(blueButtonImage[3], getWidth() / 2 + dx, bpY
					+ (mdy + dy) * 2 + redButtonImage.getHeight()
					+ blueButtonImage[0].getHeight() + dy,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
	}

	@Override
	public void StageRun(int keyStates) {
		// State -1 counts to 10 and then restarts at 0 in state 0. State 1 stops at count 15 and
		// then opens the menu.
		if (state == -1 && this.count > 9) {
			state = 0;
			this.count = 0;
		} else if (state == 1 && this.count >= 15) {
			state = 2;
			this.count = 0;
		} else if (state == 0) {
			// Before loading, the count climbs to 11. At 11 the loader thread starts once and the
			// count parks at 12, which still paints the splash, until loadOver turns true. The
			// count then runs on to 20 and moves to state 1.
			if (!loadOver) {
				if (this.count == 11) {
					new LoadRes().start();
					this.count = 12;
				} else if (this.count < 11) {
					this.count++;
				}
			} else if (this.count > 19) {
				state = 1;
				this.count = 0;
			} else {
				this.count++;
			}
		} else {
			this.count++;
		}
		// Scrolling runs only after the splash. Front layers move 3 pixels and back layers 2
		// pixels per frame, and each wraps by the full span of its layers once it passes -200.
		if (state > 0) {
			for (int i = 0; i < motionNum; i++) {
				frontPosition[i] -= 3;
				backPosition[i] -= 2;
				if (frontPosition[i] < -200) {
					// With width 240 (5 layers) a layer at -201 jumps forward 675 pixels, behind
					// the last layer.
					frontPosition[i] += motionNum * 135;
					startFront = i + 1;
					if (startFront > motionNum - 1) {
						startFront = 0;
					}
				}
				if (backPosition[i] < -200) {
					backPosition[i] += motionNum * 135;
					startBack = i + 1;
					if (startBack > motionNum - 1) {
						startBack = 0;
					}
				}
			}
			for (int i = 0; i < hlmotionNum; i++) {
				hlfrontPosition[i] -= 4;
				if (hlfrontPosition[i] < -300) {
					hlfrontPosition[i] += hlmotionNum * 340;
					hlstartFront = i + 1;
					if (hlstartFront > hlmotionNum - 1) {
						hlstartFront = 0;
					}
				}
				hlbackPosition[i] -= 3;
				if (hlbackPosition[i] < -300) {
					hlbackPosition[i] += hlmotionNum * 340;
					hlstartBack = i + 1;
					if (hlstartBack > hlmotionNum - 1) {
						hlstartBack = 0;
					}
				}
			}
		}
		// Progress counts half cells, one per frame, but never passes the cap that growLoadingMax
		// raises after each loading step, so the bar waits for the thread.
		if (this.state == 0 && this.count > 10 && !loadOver) {
			showLoadingNum++;
			if (loadingMaxNum < showLoadingNum) {
				showLoadingNum = loadingMaxNum;
			}
		}
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// Splash keys are ignored, and a key during the logo animation jumps straight to the menu.
		// In the menu only the left key or actions 8, 9 and 11 act. Keys do not move selectIndex,
		// so they act on the last touched item, initially entry 0.
		if (state < 1) {
			return;
		} else if (state < 2 && state > 0) {
			state = 2;
		} else if (keyCode == getLeftKey() || keyAction == 8 || keyAction == 9
				|| keyAction == 11) {
			if (list[selectIndex].equals(list[0])) {
				canvasControlListener.showAlert(new Alert("正在注册中", 0,
						this));
				// Registration request type 1: platform, screen size, cid, version and 11, joined
				// by the field separator.
				GameLogic.getRequestListener().sendContent(1,
						MainMidlet.platform + "`B1!" + getScreenSize() + "`B1!"
								+ Resources.getResources().getCid() + "`B1!"
								+ MainMidlet.version + "`B1!" + 11);
			} else if (list[selectIndex].equals(list[1])) {
				CommunicationManager.setServer("login.portal.example",
						"/game_portal/service?v=hf");
				Stage loginStage = new LoginStage(this, 0, gameLogic);
				canvasControlListener.setCurrentStage(loginStage);
			} else if (list[selectIndex].equals(list[2])) {
				canvasControlListener.showAlert(new Alert("正在验证帐号中",
						0, this));
				// Request type 6 checks the saved credentials. Its reply arrives as doEvent type
				// 6.
				GameLogic.getRequestListener().sendContent(6,
						GameLogic.config.getUsername() + "`B1!"
								+ GameLogic.config.getPassword() + "`B1!"
								+ Resources.getResources().getCid());
			} else if (list[selectIndex].equals(list[3])) {
				CommunicationManager.setServer("login.portal.example",
						"/game_portal/service?v=hf");
				Stage loginStage = new LoginStage(this, 1, gameLogic);
				canvasControlListener.setCurrentStage(loginStage);
			} else if (list[selectIndex].equals(list[4])) {
				StringBuffer sb = new StringBuffer();
				sb.append(" [c=ffff00]乱舞三国OL[/c]");
				sb.append(StringUtils.strret);
				sb.append(" [c=ffff00]云海游戏工作室出品[/c]");
				sb.append(StringUtils.strret);
				sb.append(" [c=00ff00]当前版本号：");
				sb.append(MainMidlet.version);
				sb.append("[/c]");
				// The contact line is added only for this cid.
				if (Resources.getResources().getCid().equals("5333")) {
					sb.append(StringUtils.strret);
					sb.append(" [c=ffff00]客服电话：");
					sb.append("[/c]");
					sb.append("010-55550123");
				}
				canvasControlListener.showAlert(new Alert(sb.toString(),
						11, this));
			} else if (list[selectIndex].equals(list[5])) {
				// Exit and repair both use alert type 19. alertSoftKeyAction tells them apart by
				// selectIndex.
				canvasControlListener.showAlert(new Alert(
						"哎呀！点错了吧？选择   [c=00ff00]取消[/c]   继续玩！",
						19, this));
			} else if (list[selectIndex].equals(list[6])) {
				canvasControlListener.showAlert(new Alert("修复后将不影响游戏正常运行。"
						+ StringUtils.strret + "确认要进行修复么？", 19,
						this));
			}
		}
	}

	@Override
	public void alertSoftKeyAction(int alertType, int keyCode, int keyAction) {
		// For alert 19 with selectIndex 5, the app exits only on the left key or action 9. For the
		// repair alert, the stored data is cleared only on the left key or action 9.
		if (alertType == 19) {
			if (selectIndex == 5) {
				if (keyCode == getLeftKey() || keyAction == 9) {
					MainMidlet.instance
							.destroyApp(Resources.getResources().getExitUrl());
				}
			} else if (keyCode == getLeftKey() || keyAction == 9) {
				canvasControlListener.showAlert(new Alert("正在修复游戏中,请稍候",
						0, this));
				// The clearing runs synchronously on this thread, and then the completion alert
				// replaces the progress one.
				RmsUtils.clearOldData();
				RmsUtils.emptyMapBin();
				RmsUtils.emptyMapImg();
				RmsUtils.emptySpriteBin();
				RmsUtils.emptySpriteImg();
				canvasControlListener.showAlert(new Alert("清理完成,请登录游戏",
						11, this));
			}
		}
	}

	@Override
	public void alertSelect(int alertType, int selectIndex, Object object) {
	}

	@Override
	public void doEvent(int type, Object object) {
		// Handles replies to requests sent from this stage, by type. Other types are ignored.
		switch (type) {
		case 1:
			canvasControlListener.showAlert(new Alert((String) object,
					11, this));
			break;
		case 10:
			Stage serverSelectStage = new ServerSelectStage(this, serverV,
					gameLogic, true);
			canvasControlListener.setCurrentStage(serverSelectStage);
			canvasControlListener.hideAlert();
			break;
		case 4:
			// A null list leaves any earlier list in place.
			if (object != null) {
				serverV = (Vector) object;
			}
			break;
		case 20:
		case 30:
			// Unlike type 10, the new stage returns to this stage's previous stage, perStage,
			// instead of to this one.
			Stage serverSelectStage1 = new ServerSelectStage(perStage, serverV,
					gameLogic, false);
			canvasControlListener.setCurrentStage(serverSelectStage1);
			canvasControlListener.hideAlert();
			break;
		case 6:
			// A reply of 1 reuses the saved session: the sid and server come from config before
			// request 9 asks to enter with the saved role id.
			if (Tools.getInt((String) object) == 1) {
				CommunicationManager.setSid(GameLogic.config.getSid());
				CommunicationManager.setServer(GameLogic.config.getServerIp(),
						GameLogic.config.getServerPath());
				canvasControlListener.showAlert(new Alert("正在进入游戏中",
						0, this));
				GameLogic.getRequestListener().sendContent(9,
						GameLogic.config.getRoleId() + "");
			} else {
				canvasControlListener.showAlert(new Alert("帐号验证未通过，请使用[c=ffff00]登陆游戏[/c]进入！",
						11, this));
			}
			break;
		case 9:
			// Fields: 0 is the status, 1 the start map, 5 the pay channel and 6 the area id when
			// present. Status 0 reads field 1 without a length check, so it needs at least two
			// fields.
			String recieve[] = StringUtils
					.split((String) object, "`B1!");
			int isRegister = Tools.getInt(recieve[0]);
			if (recieve.length > 5) {
				GameLogic.payForChannel = Tools.getInt(recieve[5]);
			}
			if (recieve.length > 6) {
				GameLogic.config.setMyAreaId(Tools.getInt(recieve[6]));
			}
			if (isRegister == 0) {
				canvasControlListener.showAlert(new Alert("登录游戏中,请稍候",
						0, this));
				GameLogic.getRequestListener().insertContent(5,
						GameLogic.config.getRoleId() + "`B1!"
								+ MainMidlet.version + "`B1!"
								+ System.currentTimeMillis());
				// First-time defaults are saved and then followed by a request with value 10. The
				// flag is saved first, so the block runs once per config.
				if (!GameLogic.config.isHasDefaultPersonNumber()) {
					GameLogic.config.setHasDefaultPersonNumber(true);
					RmsUtils.saveConfig(GameLogic.config);
					GameLogic.config.setShowName(3);
					RmsUtils.saveConfig(GameLogic.config);
					GameLogic.getRequestListener().insertContent(1502,
							10 + "");
				}
				GameLogic.getRequestListener().insertContent(690, 0 + "");
				GameLogic.getRequestListener().insertContent(630, 0 + "");
				GameLogic.getRequestListener().insertContent(1677, 1 + "");

				// The world is built before the stage switch. The player sprite, created
				// afterwards, takes the saved role id and is registered with WorldStage.
				WaitStage waitStage = new WaitStage(gameLogic.initWorld());
				waitStage.setStartMap(Tools.getInt(recieve[1]));
				canvasControlListener.hideAlert();
				canvasControlListener.setCurrentStage(waitStage);
				RoleSprite mySprite = new RoleSprite(21, 38);
				mySprite.setId(GameLogic.config.getRoleId());
				WorldStage.setMySprite(mySprite);
				GameLogic.clearForChangeMap();
				String contact = GameLogic.loadLastContact();
				if (contact != null && !contact.equals("")) {
					GameLogic.getRequestListener().insertContent(79, contact);
				}
			} else if (isRegister == 1) {
				canvasControlListener.showAlert(new Alert("获取服务器信息中,请稍候",
						0, this));
				CommunicationManager.setServer("login.portal.example",
						"/game_portal/service?v=hf");
				GameLogic.getRequestListener().sendContent(
						3,
						GameLogic.config.getUsername() + "`B1!"
								+ GameLogic.config.getPassword() + "`B1!"
								+ Resources.getResources().getCid()
								+ "`B1!" + MainMidlet.version
								+ "`B1!" + MainMidlet.platform
								+ "`B1!" + getScreenSize()
								+ "`B1!" + 11);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void reload(int state) {
		initMenu();
	}

	@Override
	public void alertPointerPressed(int x, int y) {

	}

	@Override
	public int pointerDragged(int x, int y, int dx, int dy) {
		return 0;
	}

	@Override
	public int pointerPressed(int x, int y) {
		// Touches follow the same state rules as keyPressed. A hit sets selectIndex and simulates
		// a left-key press with action 8. Every path returns -1, and strict comparisons leave the
		// box edges inactive.
		if (state < 1) {
			return -1;
		} else if (state < 2 && state > 0) {
			state = 2;
		} else {
			if (x > getWidth() / 2 - redButtonImage.getWidth() / 2
					&& x < getWidth() / 2 + redButtonImage.getWidth() / 2
					&& y > bpY + mdy + dy
					&& y < bpY + mdy + dy + redButtonImage.getHeight()) {
				selectIndex = redType;
				keyPressed(getLeftKey(), 8);
			} else if (x > getWidth() / 2 - dx - blueButtonImage[0].getWidth()
					&& x < getWidth() / 2 - dx
					&& y > bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
					&& y < bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight()) {
				selectIndex = 3;
				keyPressed(getLeftKey(), 8);
			} else if (x > getWidth() / 2 + dx
					&& x < getWidth() / 2 + dx + blueButtonImage[0].getWidth()
					&& y > bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
					&& y < bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight()) {
				selectIndex = 1;
				keyPressed(getLeftKey(), 8);
			} else if (x > getWidth() / 2 - dx - blueButtonImage[0].getWidth()
					&& x < getWidth() / 2 - dx
					&& y > bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight() + dy
					&& y < bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight()
							+ blueButtonImage[0].getHeight() + dy) {
				selectIndex = 6;
				keyPressed(getLeftKey(), 8);
			} else if (x > getWidth() / 2 + dx
					&& x < getWidth() / 2 + dx + blueButtonImage[0].getWidth()
					&& y > bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight() + dy
					&& y < bpY + (mdy + dy) * 2 + redButtonImage.getHeight()
							+ blueButtonImage[0].getHeight()
							+ blueButtonImage[0].getHeight() + dy) {
				selectIndex = 4;
				keyPressed(getLeftKey(), 8);
			} else if (x > getWidth() - getWidth() * 35 / 240
					&& x < getWidth() && y > 0 && y < getWidth() * 27 / 240) {
				selectIndex = 5;
				keyPressed(getLeftKey(), 8);
			}
		}
		return -1;
	}

	/**
	 * Width 240 gives 440 / 135 + 2 = 5 layers 135 pixels apart.
	 */
	private int motionNum = (getWidth() + 200) / 135 + 2;
	private int frontPosition[] = new int[motionNum];
	private int backPosition[] = new int[motionNum];
	private int hlfrontPosition[];
	private int hlbackPosition[];
	private int hlmotionNum;

	/**
	 * Draws the frame lines and fill, the left cap, and the right cap mirrored and anchored at x +
	 * loadingW. Empty cells are drawn first, then filled cells every 14 pixels, then a 7-pixel
	 * half cell for an odd count.
	 */
	private void paintLoading(Graphics g, int x, int y) {
		g.setColor(0x651a01);
		g.drawLine(x + 12, y + 0, x + loadingW - 13, y + 0);
		g.drawLine(x + 12, y + 2, x + loadingW - 13, y + 2);
		g.drawLine(x + 12, y + 12, x + loadingW - 13, y + 12);
		g.drawLine(x + 12, y + 14, x + loadingW - 13, y + 14);
		g.setColor(0xffc847);
		g.drawLine(x + 12, y + 1, x + loadingW - 13, y + 1);
		g.drawLine(x + 12, y + 13, x + loadingW - 13, y + 13);
		g.setColor(0x633302);
		g.fillRect(x + 9, y + 3, loadingW - 18, 9);
		g.drawImage(Resources.getStageTempImage("r/lt.hf"), x, y, Graphics.TOP
				| Graphics.LEFT);
		g.drawRegion(Resources.getStageTempImage("r/lt.hf"), 0, 0, Resources
				.getStageTempImage("r/lt.hf").getWidth(), Resources
				.getStageTempImage("r/lt.hf").getHeight(), Sprite.TRANS_MIRROR,
				x + loadingW, y, Graphics.TOP | Graphics.RIGHT);
		int i;
		for (i = 0; i < loadingNum; i++) {
			g.drawImage(Resources.getStageTempImage("r/li.hf"), x + 14 + i * 14,
					y + 4, 20);
		}
		for (i = 0; i < showLoadingNum / 2; i++) {
			g.drawImage(Resources.getStageTempImage("r/li_1.hf"), x + 14 + i
					* 14, y + 4, 20);
		}
		if (showLoadingNum / 2 < loadingNum && showLoadingNum % 2 == 1) {
			g.drawRegion(Resources.getStageTempImage("r/li_1.hf"), 0, 0, 7,
					Resources.getStageTempImage("r/li_1.hf").getHeight(),
					Sprite.TRANS_NONE, x + 14 + (showLoadingNum / 2) * 14,
					y + 4, Graphics.TOP | Graphics.LEFT);
		}
	}

	private int loadingX = 30;
	private int loadingW;
	private int loadingDX = 2;
	private int loadingNum;
	private int showLoadingNum;
	private int loadingMaxNum = 1;

	/**
	 * Called after each of five loading steps. With 10 cells the cap goes 1, 5, 9, 13, 17, then
	 * 21, which is clamped to 20, a full bar. With fewer than 3 cells the step is 0 and the cap
	 * stays at 1.
	 */
	private void growLoadingMax() {
		loadingMaxNum += loadingNum * 2 / 5;
		if (loadingNum * 2 < loadingMaxNum) {
			loadingMaxNum = loadingNum * 2;
		}
	}

	/**
	 * Started once from StageRun at count 11. The order matters: resources and strings load before
	 * gameLogic.init, and the parser and listener are wired before the CommunicationManager is
	 * handed to the game logic.
	 */
	class LoadRes extends Thread {
		@Override
		public void run() {
			if (!loadOver) {
				initKey();
				growLoadingMax();
				initNextImage();
				growLoadingMax();
				initStageImage();
				growLoadingMax();
				Resources.getResources().initRes();
				growLoadingMax();
				Resources.getResources().initStrRes();
				growLoadingMax();
				gameLogic.init();
				Parser parser = new Parser(gameLogic, gameLogic);
				initListener(gameLogic.getCanvasControlListener(), gameLogic,
						gameLogic);
				CommunicationManager cm = new CommunicationManager(gameLogic,
						parser);
				gameLogic.initRequestListener(cm);
				// Set last, so the splash moves on only once the request listener that menu
				// actions use exists.
				loadOver = true;
			}
		}
	}

	/**
	 * Same role as startFront and startBack, for the second layer set.
	 */
	private int hlstartFront, hlstartBack;
}
