/*
 * Shows a register-or-login form with account and password fields, checks what the user typed,
 * saves it to the record store and sends it as a request. The constructor prefills the fields from
 * the saved config or from the application properties, and paints a header, a field band and an
 * info area. Key and pointer input move between the fields or edit them. The soft key or keyAction
 * 9 submits the form. doEvent takes the replies. A server list from event 4 is kept for the
 * ServerSelectStage opened on success.
 */
package jallano.stage;

import game.Alert;
import game.AlertSoftKeyListener;
import game.Stage;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.MainMidlet;

import jallano.GameLogic;
import jallano.item.InputItem;
import jallano.item.Paragraph;

import util.Config;
import util.Resources;
import util.RmsUtils;
import util.StringUtils;

/**
 * 登陆页面
 * 
 */
public class LoginStage extends Stage implements AlertSoftKeyListener {
	/** 注册 */
	public static final int REGISTER = 0;
	/** 登陆 */
	public static final int LOGIN = 1;

	/**
	 * Focus index cycled through 0 to 2 by keyPressed. 0 and 1 highlight and edit the two fields,
	 * and 2 selects neither.
	 */
	private int selectIndex;
	/**
	 * Server list stored by doEvent case 4. It stays null until that event arrives and is passed
	 * on unchecked.
	 */
	private Vector serverV;
	/** 分隔线高度 */
	protected final int dH = 1;
	/** 顶部区域高度 */
	protected final int topH = StringUtils.FH + 2 + 8;
	protected int th = 2;
	private GameLogic gameLogic;
	private int loginType;
	private InputItem oneInputItem;
	private InputItem twoInputItem;
	/**
	 * Height of the field band below the header. The fields sit at 2/7 and 4/7 of it, so with an
	 * item height of 20 the band is 140 and the fields start at topH+40 and topH+80.
	 */
	private int selectBarH;
	protected String topStr;
	private Paragraph infoP;
	private Image barImage;

	/**
	 * 构造方法
	 * 
	 * @param perStage
	 *            上页面
	 * @param type
	 *            注册或登陆
	 * @param gameLogic
	 *            游戏逻辑
	 */
	public LoginStage(Stage perStage, int type, GameLogic gameLogic) {
		super(perStage);
		this.gameLogic = gameLogic;
		loginType = type;

		String username = null;
		String password = null;
		if (loginType == LOGIN && GameLogic.config != null) {
			username = GameLogic.config.getUsername();
			password = GameLogic.config.getPassword();
		}
		// Falls back to the application's User-Id and User-Pass properties only when logging in
		// and either saved value is missing or empty. Registration always starts with empty
		// fields.
		if (loginType == LOGIN && (username == null || username.equals("")
				|| password == null || password.equals(""))) {
			username = MainMidlet.instance.getAppProperty("User-Id");
			password = MainMidlet.instance.getAppProperty("User-Pass");
		}

		oneInputItem = new InputItem("帐号", username, 20, 6, false,
				getWidth() - 30);
		if (Resources.getResources().getCid().equals("5524")) {
			twoInputItem = new InputItem("密码", password, 20,
					5, false, getWidth() - 30);
		} else {
			twoInputItem = new InputItem("密码", password, 20,
					6, false, getWidth() - 30);
		}

		if (loginType == LOGIN) {
			selectBarH = oneInputItem.getItemHeight() * 7;
		} else {
			selectBarH = oneInputItem.getItemHeight() * 7;
		}

		if (loginType == 0) {
			topStr = "快速注册";
			super.setLeftKeyName("注册");
			String infoStr = "注：用户名密码只可以使用英文字母和数字组成，最短4位，最长20位。";
			if (Resources.getResources().getCid().equals("5333")) {
				infoStr = "注：用户名密码只可以使用英文字母和数字组成，密码长度为6-16位。";
			}
			// Only the register form gets the note paragraph. StagePaint skips the info area when
			// infoP is null.
			infoP = new Paragraph(getWidth() - 40, infoStr, 1,
					false);
		} else if (loginType == 1) {
			topStr = "登录";
			super.setLeftKeyName("登录");
		}

		super.setRightKeyName("返回");

		barImage = Resources.loadImageCode("r/bar.hf");
	}

	@Override
	public void StagePaint(Graphics g) {
		g.setFont(StringUtils.font);
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), this.getHeight());

		// 顶部区域
		g.setColor(0x790000);
		g.fillRect(0, 0, getWidth(), topH - 4);
		// Draws one image row per pixel of the header height. Each row is placed once ending at
		// the centre and once mirrored starting at the centre, so the pattern is symmetric about
		// the middle.
		for (int i = 0; i < topH - 4; i++) {
			g.drawImage(barImage, getWidth() / 2, i, Graphics.TOP
					| Graphics.RIGHT);
			g.drawRegion(barImage, 0, 0, barImage.getWidth(), barImage
					.getHeight(), Sprite.TRANS_MIRROR, getWidth() / 2, i,
					Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0x190a76);
		g.drawLine(0, topH, getWidth(), topH);
		g.setColor(0x0086bd);
		g.drawLine(0, topH, getWidth(), topH);
		g.setColor(0x671f19);
		g.drawLine(0, topH - 4, getWidth(), topH - 4);
		g.setColor(0xfdfd71);
		g.drawLine(0, topH - 3, getWidth(), topH - 3);
		g.setColor(0xde841d);
		g.drawLine(0, topH - 2, getWidth(), topH - 2);
		g.setColor(0x671f19);
		g.drawLine(0, topH - 1, getWidth(), topH - 1);
		g.setColor(0x660000);
		// Four dark copies offset by one pixel left, right, up and down, followed by the centred
		// yellow copy, give the title an outline.
		g.drawString(topStr, (getWidth() >> 1) + 1, 5, Graphics.TOP
				| Graphics.HCENTER);
		g.drawString(topStr, (getWidth() >> 1) - 1, 5, Graphics.TOP
				| Graphics.HCENTER);
		g.drawString(topStr, getWidth() >> 1, 4, Graphics.TOP
				| Graphics.HCENTER);
		g.drawString(topStr, getWidth() >> 1, 6, Graphics.TOP
				| Graphics.HCENTER);

		g.setColor(0xffe400);
		g.drawString(topStr, getWidth() >> 1, 5, Graphics.TOP
				| Graphics.HCENTER);
		g.setColor(0xae6b33);
		g.drawLine(0, topH + dH, getWidth(), topH + dH);

		g.setColor(0x5d301c);
		g.fillRect(0, topH + 2, getWidth(), selectBarH - 2);
		g.setColor(0x671f19);
		g.drawLine(0, topH + dH + selectBarH - 1, getWidth(), topH
				+ dH + selectBarH - 1);
		g.setColor(0xf7b848);
		g.drawLine(0, topH + dH + selectBarH, getWidth(), topH
				+ dH + selectBarH);
		g.setColor(0x410200);
		g.drawLine(0, topH + dH + selectBarH + 1, getWidth(), topH
				+ dH + selectBarH + 1);
		g.setColor(0x46190b);
		g.drawLine(0, topH + dH + selectBarH + 2, getWidth(), topH
				+ dH + selectBarH + 2);
		g.setColor(0x723500);
		g.drawLine(0, topH + dH + selectBarH + 2, getWidth(), topH
				+ dH + selectBarH + 2);

		g.setColor(0x3f1f14);
		// Fills everything below the band's edge lines. The height is the screen height less the
		// band's bottom offset, so the fill reaches the screen bottom.
		g.fillRect(0, topH + dH + selectBarH + 3, getWidth(),
				getHeight() - (topH + dH + selectBarH + 2));

		// These y positions must match the hit ranges in pointerPressed, or taps will miss the
		// fields.
		oneInputItem.itemPaint(g, 15,
				topH + selectBarH * 2 / 7,
				selectIndex == 0);
		twoInputItem.itemPaint(g, 15, topH + selectBarH * 4 / 7, selectIndex == 1);
		if (infoP != null) {
			// Centres the note vertically in the space between the band and the soft-key bar.
			infoP.itemPaint(g, 10, topH + selectBarH + (getHeight() - topH - selectBarH
					 - softKeyH - infoP.getItemHeight()) / 2, false);
		}
		super.paintKeyName(g);
	}

	@Override
	public void keyPressed(int keyCode, int keyAction) {
		// Back goes to the previous stage without saving anything.
		if (keyCode == getRightKey() || keyAction == 12) {
			canvasControlListener.setCurrentStage(perStage);
		} else if (keyAction == 1) {
			// Wraps from 0 to 2 so focus cycles through three slots.
			selectIndex--;
			if (selectIndex < 0) {
				selectIndex = 2;
			}
		} else if (keyAction == 6) {
			selectIndex++;
			if (selectIndex > 2) {
				selectIndex = 0;
			}
		} else if (keyAction == 8 || keyAction == 11) {
			if (selectIndex == 0) {
				oneInputItem.itemKeyPressed(keyCode, keyAction);
			} else if (selectIndex == 1) {
				twoInputItem.itemKeyPressed(keyCode, keyAction);
			}
		} else if (keyCode == getLeftKey() || keyAction == 9) {
			// Checks run in a fixed order, and each one shows an alert and returns at the first
			// failure. Empty checks apply to both modes. The minimum lengths apply only to
			// registration, where one cid requires a password of 6 to 16 characters instead of 4
			// or more.
			if (oneInputItem.getInputText() == null
					|| oneInputItem.getInputText().equals("")) {
				canvasControlListener.showAlert(new Alert(
						"用户名不能为空", 11, this));
				return;
			}
			if (twoInputItem.getInputText() == null
					|| twoInputItem.getInputText().equals("")) {
				canvasControlListener.showAlert(new Alert(
						"密码不能为空", 11, this));
				return;
			}
			if (loginType == 0) {
				if (oneInputItem.getInputText().length() < 4) {
					canvasControlListener.showAlert(new Alert(
							"用户名不足4位，请重新输入", 11, this));
					return;
				}
			}

			if (!Resources.getResources().getCid().equals("5333")) {
				if (loginType == 0) {
					if (twoInputItem.getInputText().length() < 4) {
						canvasControlListener.showAlert(new Alert(
								"密码不足4位，请重新输入", 11, this));
						return;
					}
				}
			} else {
				if (loginType == 0) {
					if (twoInputItem.getInputText().length() < 6
							|| twoInputItem.getInputText().length() > 16) {
						canvasControlListener.showAlert(new Alert(
								"请输入符合要求的密码，6-16位字母或数字！", 11, this));
						return;
					}
				}
			}
			if (checkContent(oneInputItem.getInputText())) {
				canvasControlListener.showAlert(new Alert(
						"用户名只允许数字和字母", 11, this));
				return;
			}
			if (checkContent(twoInputItem.getInputText())) {
				canvasControlListener.showAlert(new Alert(
						"密码只允许数字和字母", 11, this));
				return;
			}

			// The credentials are saved to RMS before any request is sent, so they persist even if
			// the request later fails.
			if (GameLogic.config == null) {
				GameLogic.config = new Config();
			}
			GameLogic.config.setUsername(oneInputItem.getInputText());
			GameLogic.config.setPassword(twoInputItem.getInputText());
			RmsUtils.saveConfig(GameLogic.config);

			if (loginType == REGISTER) {
				canvasControlListener.showAlert(new Alert(
						"正在注册中", 1, this));
				// Request 2 sends the fields joined with the `B1! separator. For one cid the id
				// field is fixed. Otherwise it is 5997 once the config reports an earlier
				// registration, and the current cid if not.
				GameLogic.getRequestListener().sendContent(
						2,
						oneInputItem.getInputText() + "`B1!"
								+ twoInputItem.getInputText()
								+ "`B1!" + MainMidlet.platform + "`B1!"
								+ Stage.getScreenSize() + "`B1!"
								+ (Resources.getResources().getCid().equals("5333") ? "5333"
										: (GameLogic.config.isAlreadyReg() ? String
												.valueOf(5997) : Resources
												.getResources().getCid()))
								+ "`B1!" + MainMidlet.version
								+ "`B1!" + "11");
			} else if (loginType == LOGIN) {
				canvasControlListener.showAlert(new Alert(
						"正在登录中", 1, this));
				// The login history is cleared before request 3, which sends the same fields in a
				// different order.
				GameLogic.config.clearLoginHistroy();
				GameLogic.getRequestListener().sendContent(
						3,
						oneInputItem.getInputText() + "`B1!"
								+ twoInputItem.getInputText()
								+ "`B1!" + Resources.getResources().getCid()
								+ "`B1!" + MainMidlet.version + "`B1!"
								+ MainMidlet.platform + "`B1!"
								+ Stage.getScreenSize() + "`B1!" + "11");
			}

		}
	}

	/**
	 * 校验UserName与Password有没非法数值
	 * 
	 * @param content
	 *            UserName或Password内容
	 */
	private boolean checkContent(String content) {
		// Returns true as soon as one character falls outside ASCII digits 0-9 and letters A-Z and
		// a-z. A null or empty string returns false and passes.
		boolean result = false;
		if (content != null) {
			char[] cc = content.toCharArray();
			for (int i = 0; i < cc.length; i++) {
				if (!(cc[i] > 47 && cc[i] < 58) && !(cc[i] > 64 && cc[i] < 91)
						&& !(cc[i] > 96 && cc[i] < 123)) {
					return true;
				}
			}
			result = false;
		}
		return result;
	}

	@Override
	public void doEvent(int type, Object object) {
		// Reply codes are numbers from the request layer. Success codes 20 and 30 open server
		// selection, and failure codes 21 and 31 show the message object as an alert.
		switch (type) {
		case 4:
			if (object != null) {
				serverV = (Vector) object;
			}
			break;
		case 20:
		case 30:
			// perStage, not this stage, becomes the back target, so leaving server selection skips
			// the login form.
			Stage serverSelectStage = new ServerSelectStage(perStage, serverV, gameLogic, loginType == 0);
			canvasControlListener.setCurrentStage(serverSelectStage);
			canvasControlListener.hideAlert();
			break;
		case 21:
		case 31:
			canvasControlListener.showAlert(new Alert((String) object,
					11, this));
			break;
		}
	}

	@Override
	public void alertSoftKeyAction(int type, int key, int keyAction) {
	}

	@Override
	public void alertSelect(int type, int selectIndex, Object object) {

	}

	@Override
	public int pointerDragged(int x, int y, int prevX, int prevY) {
		return 0;
	}

	@Override
	public int pointerPressed(int x, int y) {
		// A tap inside a field's row acts like keyAction 8 on that field but does not move
		// selectIndex. The comparisons are strict, so the top and bottom edge pixels miss.
		if (y > topH + selectBarH * 2 / 7 && y < topH + selectBarH * 2 / 7 + oneInputItem.getItemHeight()) {
			oneInputItem.itemKeyPressed(0, 8);
		} else if (y > topH + selectBarH * 4 / 7 && y < topH + selectBarH  * 4/ 7+ oneInputItem.getItemHeight()) {
			twoInputItem.itemKeyPressed(0, 8);
		}
		// The same value is returned whether or not a field was hit.
		return -1;
	}
	
	@Override
	public void alertPointerPressed(int x, int y) {

	}

	@Override
	public void StageRun(int keyStates) {
	}
}
