package jallano;

/**
 * The text box an emoticon picked in BagStage goes to; its users only keep references to it.
 */
public class SGTextBox {
}
