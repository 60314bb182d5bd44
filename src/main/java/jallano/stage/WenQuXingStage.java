/*
 * A quiz screen that asks the server for a question, shows it with a countdown and selectable
 * options, sends the chosen option's code and then shows the server's result text. Requests go out
 * through GameLogic's request listener with code 6601 (fetch) or 6602 (answer, timeout or cancel).
 * Replies come back through doEvent, which parses them and sets datiState to 0 (answering) or 1
 * (showing the result), then relabels the soft keys and rebuilds the layout in appendQ. Key and
 * pointer input both run through keyPressed, whose effect depends on datiState.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.item.ClockItem;
import jallano.item.Paragraph;

import util.StringUtils;
import util.Tools;

public class WenQuXingStage extends BaseStage implements
		AlertSoftKeyListener {

	// 倒计时
	private ClockItem clockItem;
	// 正确答案
	private String rightAnswer;
	// 答题时间
	private int time;
	// 题目及其他信息
	private Paragraph topParagraph;
	// 答题阶段
	private int datiState;
	// 倒计时是否结束
	private boolean isOverControl;
	// 是否已经答题
	private boolean isAnswer;
	// 题号、答题时间、题目、答案
	private String[] question;
	// 各选项的编号和内容
	private String[][] answer;

	public WenQuXingStage(Stage perStage) {
		super(perStage, "文曲星");
		super.setLayout(8);
		// -1 means no question has arrived yet, so no switch on datiState matches and input does
		// nothing until the first 6601 reply.
		datiState = -1;
		isOverControl = false;
		isAnswer = false;

		// doEvent copies the split reply fields into these slots in order.
		question = new String[4];
		answer = new String[4][2];

		getBetInfo();
		super.setRightKeyName("退出答题");
	}

	private void appendQ() {
		super.initBase();
		switch (datiState) {
		case 0:// 答题
			super.setLayout(20);
			isOverControl = false;
			// The deadline is an absolute time in milliseconds: now, plus ClockItem.checkTime,
			// plus the answer time from the reply.
			clockItem = new ClockItem(
					System.currentTimeMillis() + ClockItem.checkTime + time,
					"倒计时：", "答题超时");
			StringBuffer sb = new StringBuffer();
			sb.append("第");
			sb.append(question[0]);
			sb.append("题：");
			sb.append("\n");
			sb.append(question[2]);
			topParagraph = new Paragraph(getBaseWidth() - 16, sb.toString(), 1,
					false);
			// The fixed header is sized to hold the clock, a 2-pixel gap and the question, which
			// matches where paintSolid draws them.
			super.appendSolid(topParagraph.getItemHeight()
					+ clockItem.getItemHeight() + 2, 1);
			// Every answer slot is appended; the array holds exactly the options of the latest
			// reply.
			for (int i = 0; i < answer.length; i++) {
				super.append(new Paragraph(getBaseWidth() - 16, answer[i][0]
						+ "." + answer[i][1], 1, true));
			}
			break;
		case 1:// 显示结果
			super.setLayout(8);
			super
					.append(new Paragraph(getBaseWidth() - 16, rightAnswer, 1,
							false));
			break;
		}
	}

	public void paintSolid(Graphics g) {
		super.paintSolid(g);
		clockItem.itemPaint(g, 8, 2, false);
		// isOverControl is false for each new question and becomes true the first time the clock
		// reports over, so the timeout message goes out at most once per question, and only if no
		// answer was sent.
		if (isOverControl != clockItem.getIsOver()) {
			isOverControl = true;
			if (!isAnswer) {
				GameLogic.getRequestListener().sendContent(6602, "1");// 超时
			}
		}
		topParagraph.itemPaint(g, 8, clockItem.getItemHeight() + 2, false);
	}

	public void keyPressed(int key, int gameKey) {
		super.keyPressed(key, gameKey);
		// The right soft key or game key 12 returns to the previous stage. During answering it
		// also tells the server the quiz was cancelled.
		if (key == getRightKey() || gameKey == 12) {
			canvasControlListener.setCurrentStage(perStage);
			if (datiState == 0) {
				GameLogic.getRequestListener().sendContent(6602, "5");// 控制取消答题
			}
		} else if (key == BaseStage.getLeftKey() || gameKey == 8 || gameKey == 9) {
			switch (datiState) {
			case 0://选择
				isAnswer = true;
				canvasControlListener.showAlert(new Alert("正在提交答案", 1,
						this));
				// Sends the option's code, the first element of the selected row, not its text;
				// the alert stays up until the 6602 reply hides it.
				GameLogic.getRequestListener().sendContent(6602,
						answer[super.getCurrentSelectIndex()][0]);// 答题
				break;
			case 1://下一题
				getBetInfo();
				break;
			}
		}
	}

	private void getBetInfo() {
		canvasControlListener.showAlert(new Alert("获取题目信息", 1, this));
		GameLogic.getRequestListener().sendContent(6601, "0");// 获取答题信息
	}

	/**
	 * 根据答题状态改变快捷键
	 */
	private void changeKey() {
		switch (datiState) {
		case 0:
			super.setLeftKeyName("选择");
			break;
		case 1:
			super.setLeftKeyName("下一题");
			break;
		}
		super.setRightKeyName("退出答题");
	}

	public void doEvent(int type, Object obj) {
		if (type == 6601) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("暂时无法获得信息，请稍候再试！",
						11, this));
			} else {
				String payLoad = (String) obj;
				// Slot 3 of the reply holds all options; each option is split into [code, text].
				// For example, an options string "A`B3#x`B2@B`B3#y" gives answer
				// {{"A","x"},{"B","y"}}.
				String[] temp = StringUtils.split(payLoad, "`B1!");// 取得具体的信息
				if (temp.length > 0) {
					for (int i = 0; i < temp.length; i++) {
						question[i] = temp[i];
					}
					temp = StringUtils.split(question[3], "`B2@");// 取得答案
					answer = new String[temp.length][];
					for (int i = 0; i < temp.length; i++) {
						answer[i] = StringUtils.split(temp[i], "`B3#");
					}
				}
				// The answer time arrives in seconds and is stored in milliseconds, so "20" gives
				// 20000.
				time = Tools.getInt(question[1]) * 1000;
				// Clearing isAnswer lets a timeout be reported again for the new question.
				isAnswer = false;
				datiState = 0;
				changeKey();
				appendQ();
				canvasControlListener.hideAlert();
			}
		} else if (type == 6602) {
			if (obj == null) {
				canvasControlListener.showAlert(new Alert("暂时无法获得信息，请稍候再试！",
						11, this));
			} else {
				rightAnswer = (String) obj;
				// State 1 makes the left key or any tap fetch the next question.
				rightAnswer += "\n\n点击屏幕进入下一题";
				datiState = 1;
				changeKey();
				appendQ();
				canvasControlListener.hideAlert();
			}
		}
	}

	public int pointerPressed(int x, int y) {
		switch (datiState) {
		case 0://选择
			// While answering, only a tap that the base stage reports as 4 submits. In the result
			// state any tap moves on. The method always returns -1.
			if (super.pointerPressed(x, y) == 4)// 选择
				keyPressed(0, 8);
			break;
		case 1://下一题
			super.pointerPressed(x, y);
			keyPressed(0, 8);
			break;
		}
		return -1;
	}

	/**
	 * The callbacks are empty; the stage implements the listener only so it can pass itself to
	 * each Alert.
	 */
	public void alertSelect(int alertType,int selectIndex, Object obj) {
	}

	public void alertSoftKeyAction(int alertType, int selectIndex) {
	}

	public void alertSoftKeyAction(int index, int keyCode, int gameKey) {
	}

}
