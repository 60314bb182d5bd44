package jallano;

/**
 * Gets the text the user typed in the canvas' text input.
 */
public interface TextBoxListener {
	/**
	 * Called with the entered text only, without naming which box it came from.
	 */
	public void setText(String text);
}
