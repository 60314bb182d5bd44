package jallano.stage;

import game.AlertSoftKeyListener;
import game.MyLayer;
import game.MySprite;
import game.Stage;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import jallano.GameLogic;
import jallano.fight.BoutAniPro;
import jallano.item.Paragraph;
import jallano.sprite.CommonSprite;
import jallano.sprite.HumanSprite;
import util.HashList;
import util.Resources;
import util.StringUtils;
import util.Tools;

public class FightStage extends Stage implements AlertSoftKeyListener {
    protected static int fightHeight;
    protected static int fightWidth;
    private Paragraph guideParagraph;
    public static HashList needClearSpriteImageTable = new HashList(30);
    public static HashList needClearSpriteBinTable = new HashList(30); 
    protected BoutAniPro aniPro1;
    protected BoutAniPro aniPro2;
    public int translate;
    public int shakeX;
    public int shakeY;
    public int shakeType;
    public int shakeNum;
    public Vector enemySide;
    public Vector mySide;
    public Vector spriteList;
    public boolean b;
    public Image secen_temp1;
    public Image secen_temp2;
    public int splitX;
    public int splitY;
    public String name1;
    public String name2;
    public Image scene_yj;
    private Image scene_gd;
    private int scene_transType;
    private CommonSprite[] scene_sprite = null;
    int hulao_dy;
    int sprite_tran;
    private CommonSprite htmd_1;
    private CommonSprite htmd_2;
    private CommonSprite s_wei;
    private Image s_f;
    private CommonSprite s_luan;
    private CommonSprite s_du;
    private Image s_gu;
    private Image s_su;
    private int statusTranX;
    private Image xuanzhongImage;
    private Image select_flag;
    private Image select_flag1;
    protected HumanSprite turnSprite;
    protected int topH = MyLayer.getZoom() * 32;
    protected int status = 0;
    protected int selectObjectIndex = 0;
    private int tw;
    private int apartDy;
    
    public void paintSkillSprite(Graphics g) {
    	for(int i = 0 ; i < spriteList.size() ; i++) {
    		MySprite ms = (MySprite)spriteList.elementAt(i);
    		// Each entry draws at its own fight position and transform, so skill effects can sit
    		// on either side of the field.
    		ms.paint(g ,  ms.getFight_x() , ms.getFight_y() , ms.getTransType());
    		ms.nextFrame();
    		// Removing the finished sprite shifts later elements down, so the index steps back to
    		// revisit the slot it now holds. A sprite is painted and advanced before this check,
    		// so it always shows at least one frame.
    		if(ms.currentFrame() == ms.getNumberFrames()) {
    			spriteList.removeElementAt(i);
    			i--;
    		}
    	}
    }

    private void setGuide(String guideStr) {
        // A null string clears the guide, so nothing is drawn for it until a new string is set.
        if(guideStr == null) {
            guideParagraph = null;
        } else {
            // The guide text wraps to the stage width minus a margin of tw on each side.
            guideParagraph = new Paragraph(Stage.getWidth() - tw * 2, guideStr, 1, false);
        }
    }
    
    // Flips the shake offset each frame; one shake is counted on every positive swing
    private void translate() {
        if(shakeType != 0) {
            if(shakeNum > 0) {
                if (shakeType == 1) {
                    // The first swing starts from zero at 3 zoom units; after that the sign flips
                    // every frame, giving +3, -3, +3 and so on.
                    shakeY = (shakeY == 0 ? 3 * MyLayer.getZoom() : -shakeY);
                } else if (shakeType == 2) {
                    shakeX = (shakeX == 0 ? 3 * MyLayer.getZoom() : -shakeX);
                }
                // Only the positive swing counts, so shakeNum = 2 runs about four frames before
                // the reset branch clears every shake field.
                if(shakeX > 0 || shakeY > 0) {
                    shakeNum--;
                }
            } else {
                // Resetting all four fields leaves the screen at rest and stops the next call from
                // doing anything until a new shakeType is set.
                shakeType = 0;
                shakeNum = 0;
                shakeX = 0;
                shakeY = 0;
            }
        }
    }
    
    private void paintFightTempScene(Graphics g) {
        // Both halves of the split scene must be present; with either one missing, nothing is
        // drawn.
        if(secen_temp1 == null || secen_temp2 == null) {
            return;
        } else {
            if(b) {
                // While b is set, the halves move 3 pixels apart each frame, the first to the
                // right and the second to the left.
                splitX += 3;
            }
            g.setColor(0);
            // The screen is cleared to black first, so the gap opened between the two sliding
            // halves shows as black.
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(secen_temp1, splitX, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(secen_temp2, -splitX, splitY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public void clearTempScene() {
        // Dropping both images makes paintFightTempScene return at once. Clearing b also stops
        // splitX from growing.
        secen_temp1 = null;
        secen_temp2 = null;
        b = false;
    }
    
    private void paintTop(Graphics g) {
        g.setColor(0x721600);
        g.fillRect(0, 0, getWidth(), topH);
        
        // The bar image is stamped once per pixel row, plain to the left of centre and mirrored to
        // the right, to fill the band of height topH.
        for(int i = 0 ; i < topH ; i++) {
            g.drawImage(Resources.getStageTempImage("r/bar.hf", true), getWidth()/2, i, Graphics.TOP | Graphics.RIGHT);
            g.drawRegion(Resources.getStageTempImage("r/bar.hf", true), 0, 0, Resources.getStageTempImage("r/bar.hf", true).getWidth(), Resources.getStageTempImage("r/bar.hf", true).getHeight(), Sprite.TRANS_MIRROR, getWidth()/2, i, Graphics.TOP | Graphics.LEFT);
        }
        
        g.setColor(0x671F19);
        // The three lines use the bottom three rows of the top band, so topH must be at least 3.
        g.drawLine(0, topH - 1, getWidth() - 1, topH - 1);
        g.setColor(0xFDFD71);
        g.drawLine(0, topH - 2, getWidth() - 1, topH - 2);
        g.setColor(0xDE841D);
        g.drawLine(0, topH - 3, getWidth() - 1, topH - 3);
        // Both names are centred vertically in the band minus a 2-zoom border; for example, with
        // topH 64, zoom 2 and FH 16, y = (64 - 4 - 16) / 2 = 22.
        drawString(g, name1, 0xFEFF92, 0, 20*MyLayer.getZoom(), (topH - (2*MyLayer.getZoom()) - StringUtils.FH) / 2, Graphics.TOP | Graphics.LEFT);
        drawString(g, name2, 0xFEFF92, 0, getWidth() - 20*MyLayer.getZoom(), (topH - (2*MyLayer.getZoom()) - StringUtils.FH) / 2, Graphics.TOP | Graphics.RIGHT);
    }

    private void initNormalSceneSpriteElement() {
        // The background sprite is given either no transform (0) or transform 2 at random. This
        // value also picks which way it drifts in paintNormalFightScene.
        scene_transType = Tools.getRandomInt(2) != 0 ? 0 : 2;
        scene_sprite = new CommonSprite[1];
        scene_sprite[0] = new CommonSprite(0, 0, 8);
        scene_sprite[0].setCurrentMotion(GameLogic.scene_sprite_name[10], true);
        // The cache tables are static and shared, so every sprite made in this stage records its
        // images there.
        scene_sprite[0].clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable); 
    }

    private void paintNormalFightScene(Graphics g, int offsetY, int translate) {
        g.setColor(0xA13B1D);
        g.fillRect((Stage.getWidth() - fightWidth) / 2, topH, fightWidth, (apartDy - 9));
        g.setColor(0x9A7E53);
        g.fillRect((Stage.getWidth() - fightWidth) / 2, topH + (apartDy - 9), fightWidth, (fightHeight - topH) - (apartDy - 9));
        g.drawRegion(Resources.getStageTempImage("c/d1.hf", true), 0, 0, Resources.getStageTempImage("c/d1.hf", true).getWidth(), Resources.getStageTempImage("c/d1.hf", true).getHeight(), Sprite.TRANS_MIRROR, (Stage.getWidth() + fightWidth) / 2 + 10, topH + (apartDy - 10), Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(Resources.getStageTempImage("c/d2.hf", true), 0, 0, Resources.getStageTempImage("c/d2.hf", true).getWidth(), Resources.getStageTempImage("c/d2.hf", true).getHeight(), Sprite.TRANS_MIRROR, (Stage.getWidth() + fightWidth) / 2 + 10 - Resources.getStageTempImage("c/d1.hf", true).getWidth(), ((topH + (apartDy - 10)) + Resources.getStageTempImage("c/d1.hf", true).getHeight()), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(Resources.getStageTempImage("c/d1.hf", true), (Stage.getWidth() - fightWidth) / 2, fightHeight, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(scene_yj, Stage.getWidth() / 2, topH + (apartDy - 24), Graphics.BOTTOM | Graphics.HCENTER);
        
        int num;
        // This is a ceiling division so the last tile covers any remaining width; for example,
        // width 240 with tiles 50 wide gives 5 tiles, the last one running past the edge.
        if ((fightWidth % scene_gd.getWidth()) == 0) {
            num = fightWidth / scene_gd.getWidth();
        } else {
            num = fightWidth / scene_gd.getWidth() + 1;
        }
        
        for(int k = 0 ; k < num ; k++) {
            g.drawImage(scene_gd, (Stage.getWidth() - fightWidth) / 2 + scene_gd.getWidth() * k, topH + apartDy, Graphics.BOTTOM | Graphics.LEFT);
        }
        if(scene_sprite != null) {
            // The sprite moves at half the scene's translate, which makes it scroll slower than
            // the foreground.
            sprite_tran = translate / 2;
            if(scene_transType == 0) {
                // With transform 0, the sprite moves right one pixel a frame, and once it passes
                // 260 zoom units it wraps back to -200.
                if((++hulao_dy) > 260*MyLayer.getZoom()) {
                    hulao_dy = -200*MyLayer.getZoom();
                } 
            } else {
                // Otherwise it moves left two pixels a frame, and once it passes -20 zoom units it
                // wraps to 460.
                if((hulao_dy -= 2) < -20*MyLayer.getZoom()) {
                    hulao_dy = 460*MyLayer.getZoom();
                } 
            }
            scene_sprite[0].paint(g, hulao_dy + sprite_tran, topH + apartDy - 40*MyLayer.getZoom(), scene_transType);
            scene_sprite[0].nextFrame();
        }
    }
    
    private void paintMySide(Graphics g) {
        int i;
        
        if(mySide != null) {
            for(i = 0 ; i < mySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                
                // The selection marker is drawn before any hidden or null check. It is still
                // skipped for a null or hidden sprite in these states, but in states 1, 2, 3 and 5
                // it depends only on matching turnSprite.
                if ((status == 12) || (status == 15) || (status == 16) || (status == 17)) {
					if (selectObjectIndex == i && sprite != null && !sprite.isHidden()) {
						paintSelect(g, sprite);
					}
				} else if ((status == 1) || (status == 3) || (status == 2) || (status == 5)) {
					if (sprite == turnSprite) {
						paintSelect(g, sprite);
					}
				}
                
                if(sprite==null || sprite.isHidden()) {
                    continue;
                }
                
                // A sprite with no HP left whose fail picture is enabled is drawn as defeated.
                // Sprite type 1 gets the animated xu ruo pair, and others get the static dead
                // image.
                if(sprite.getTempHp() <= 0 && sprite.isShowFailPic()) {
                    if(sprite.getSpriteType() == 1) {
                        getXuRuoSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoSprite().nextFrame();
                        
                        getXuRuoGuangSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoGuangSprite().nextFrame();
                    } else {
                        g.drawRegion(Resources.getStageTempImage("r/dead.hf", true), 0, 0, Resources.getStageTempImage("r/dead.hf", true).getWidth(), Resources.getStageTempImage("r/dead.hf", true).getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x(), sprite.getFight_y() + 10*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    
                } else {
                    sprite.paintFight(g);
                    // A sprite whose wei status is showing stays on its current frame and does not
                    // animate.
                    if(!sprite.isWeiShow()) {
                        sprite.nextFrame();
                    }
                }
            }
            
            // HP and MP bars and status icons are drawn in a second pass, so they sit above every
            // body drawn in the first pass.
            for(i = 0 ; i < mySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                    continue;
                }
                // In status 101, bars show only for sprites that either BoutAniPro treats as
                // attack objects. In that status, both aniPro1 and aniPro2 must be non-null.
                if(status != 101 || (status == 101 && (aniPro1.isAttackObject(sprite) || aniPro2.isAttackObject(sprite)))) {
                    paintMySideHMP(g, sprite);
                }
                paintSkillStatus(g, sprite);
            }
            
            if ((status == 12) || (status == 15) || (status == 16) || (status == 17)) {
                for(i = 0 ; i < mySide.size() ; i++) {
                    HumanSprite sprite = (HumanSprite)mySide.elementAt(i);
                    if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                        continue;
                    }
                    // The info panels are drawn in a third pass, so they overlap both the bodies
                    // and the bars.
                    paintSelectSpriteInfo(g, sprite, false, i == selectObjectIndex);
                }
            }
        }
    }
    
    private void paintSelect(Graphics g, HumanSprite sprite) {
    	 GameLogic.smallSelectSprite.paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
         GameLogic.smallSelectSprite.nextFrame();
         // The xuanzhong image is drawn at 15 zoom units on each side of the sprite, with the
         // right copy mirrored so the two brackets face each other.
         g.drawImage(xuanzhongImage, sprite.getFight_x() - 15 * MyLayer.getZoom(), sprite.getFight_y(), Graphics.BOTTOM | Graphics.LEFT);
         g.drawRegion(xuanzhongImage, 0, 0, xuanzhongImage.getWidth(), xuanzhongImage.getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x() + 15 * MyLayer.getZoom(), sprite.getFight_y(), Graphics.BOTTOM | Graphics.RIGHT);
    }
    
    private void paintEnemySide(Graphics g) {
        int i;
        
        if(enemySide != null) {
            for(i = 0 ; i < enemySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                
                // An enemy gets the selection marker only while targeting (status 2 or 5), and
                // only if it is visible and not drawn as defeated.
                if (selectObjectIndex == i&&(status == 2 || status == 5)&& sprite != null && !sprite.isHidden() && (sprite.getTempHp() > 0 || !sprite.isShowFailPic())) {
                	paintSelect(g , sprite);
                }

                if(sprite==null || sprite.isHidden()) {
                    continue;
                }
                
                if(sprite.getTempHp() <= 0 && sprite.isShowFailPic()) {
                    if(sprite.getSpriteType() == 1) {
                        getXuRuoSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 2);
                        getXuRuoSprite().nextFrame();
                        
                        getXuRuoGuangSprite().paint(g, sprite.getFight_x(), sprite.getFight_y(), 0);
                        getXuRuoGuangSprite().nextFrame();
                    } else {
                        // Unlike the my-side branch, this dead image is not mirrored and is offset
                        // a fixed 10 pixels rather than 10 zoom units.
                        g.drawImage(Resources.getStageTempImage("r/dead.hf", true), sprite.getFight_x(), sprite.getFight_y() + 10, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    
                } else {
                    sprite.paintFight(g);
                    if(!sprite.isWeiShow()) {
                        sprite.nextFrame();
                    }
                }
            }
            
            for(i = 0 ; i < enemySide.size() ; i++) {
                HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                if(sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                    continue;
                }
                // Enemies marked isAn never show bars. Their HP number is also hidden in the info
                // panel.
                if((status != 101 || (status == 101 && (aniPro1.isAttackObject(sprite) || aniPro2.isAttackObject(sprite)))) && !sprite.isAn()) {
                    paintEnemySideHMP(g, sprite);
                }
                paintSkillStatus(g, sprite);
            }

            
            if (status == 2 || status == 5) {
                for(i = 0 ; i < enemySide.size() ; i++) {
                    HumanSprite sprite = (HumanSprite) enemySide.elementAt(i);
                    if (sprite==null || sprite.isHidden() || (sprite.getTempHp() <= 0 && sprite.isShowFailPic())) {
                        continue;
                    }
                    paintSelectSpriteInfo(g, sprite, true, i == selectObjectIndex);
                }
            }
        }
        
    }
    
    private void paintSelectSpriteInfo(Graphics g, HumanSprite sprite, boolean isEmeny, boolean isSelected) {
        Paragraph paragraph = getSpriteParagraph(sprite, isEmeny);
        int[] position = getSpritePosition(paragraph, sprite, isEmeny);
        
        // The flag sits on the panel's outer edge, on the right side for enemies and mirrored on
        // the left side for my side.
        if(isSelected) {
            if(isEmeny) {
                g.drawImage(select_flag1, position[0] + 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawRegion(select_flag1, 0, 0, select_flag1.getWidth(), select_flag1.getHeight(), Sprite.TRANS_MIRROR, position[0] + position[2] - 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if(isEmeny) {
                g.drawImage(select_flag, position[0] + 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawRegion(select_flag, 0, 0, select_flag.getWidth(), select_flag.getHeight(), Sprite.TRANS_MIRROR, position[0] + position[2] - 5*MyLayer.getZoom(), sprite.getFight_y() - 9*MyLayer.getZoom(), Graphics.TOP | Graphics.LEFT);
            }
        }
        
        if(isSelected) {
            g.setColor(0x4f82);
        } else {
            g.setColor(0x632719);
        }
        g.fillRect(position[0] + 2, position[1] + 2, position[2] - 3, position[3] - 3);
        if(isSelected) {
            g.setColor(0x4892C1);
        } else {
            g.setColor(0);
        }
        g.drawLine(position[0] + 1, position[1], position[0] + position[2] - 1, position[1]);
        g.drawLine(position[0] + 1, position[1] + position[3], position[0] + position[2] - 1, position[1] + position[3]);
        // The side facing the sprite stops 7 pixels short of the bottom, leaving a notch in the
        // frame.
        if(isEmeny) {
            g.drawLine(position[0], position[1] + 1, position[0], position[1] + position[3] - 7);
            g.drawLine(position[0] + position[2], position[1] + 1, position[0] + position[2], position[1] + position[3] - 1);
        } else {
            g.drawLine(position[0], position[1] + 1, position[0], position[1] + position[3] - 1);
            g.drawLine(position[0] + position[2], position[1] + 1, position[0] + position[2], position[1] + position[3] - 7);
        }
        if(isSelected) {
            g.setColor(0xa3dbff);
        } else {
            g.setColor(0xE9993F);
        }
        g.drawRect(position[0] + 1, position[1] + 1, position[2] - 2, position[3] - 2);
        paragraph.itemPaint(g, position[0] + 5, position[1] + 3, false);
        if(isEmeny) {
            if(!sprite.isAn()) {
                // Enemy panels show HP only, while my-side panels also list MP on a second row 10
                // zoom units lower.
                paintNum(g, String.valueOf(sprite.getHp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom(), 8, "fh");
            }
        } else {
            paintNum(g, String.valueOf(sprite.getHp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom(), 8, "fh");
            paintNum(g, String.valueOf(sprite.getMp()), position[0] + position[2] - 6*MyLayer.getZoom(), position[1] + 3*MyLayer.getZoom() + paragraph.getItemHeight() + 2*MyLayer.getZoom() + 10*MyLayer.getZoom(), 8, "fm");
        }
    }
    
    /**
     * The effect sprites and images are created on first use and then shared by every fighter, so
     * fighters with the same status step one shared animation several times in a frame.
     */
    public void paintSkillStatus(Graphics g, HumanSprite sprite) {
        if (sprite.isFengShow()) {
            if(s_wei == null) {
                s_wei = new CommonSprite(0, 0, 8);
                s_wei.setCurrentMotion(GameLogic.commonName[17], true);
                s_wei.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            s_wei.paint(g, sprite.getFight_x(), sprite.getFight_y() - 10*MyLayer.getZoom(), 0);
            s_wei.nextFrame();
        }
        
        if (sprite.isWeiShow()) {
            if(s_f == null) {
                s_f = Resources.getStageTempImage("fs/s_f.hf", true);
            }
            g.drawImage(s_f, sprite.getFight_x(), sprite.getFight_y() + 5*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.HCENTER);
        }
        
        if (sprite.isLuanShow()) {
            if(s_luan == null) {
                s_luan = new CommonSprite(0, 0, 8);
                s_luan.setCurrentMotion(GameLogic.commonName[19], true);
                s_luan.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            s_luan.paint(g, sprite.getFight_x(), sprite.getFight_y() - 30*MyLayer.getZoom(), 0);
            s_luan.nextFrame();
        }
        
        if (sprite.isHuiShow()) {
            if(sprite.getHtmdBoutCount() == 1 || sprite.getHtmdBoutCount() == 0) {
                if(htmd_1 == null) {
                    htmd_1 = new CommonSprite(0, 0, 8);
                    htmd_1.setCurrentMotion("htmd_1", true);
                    htmd_1.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
                }
                htmd_1.paint(g, sprite.getFightInit_x(), sprite.getFightInit_y(), 0);
                htmd_1.nextFrame();
            } else if(sprite.getHtmdBoutCount() == 2) {
                if(htmd_2 == null) {
                    htmd_2 = new CommonSprite(0, 0, 8);
                    htmd_2.setCurrentMotion("htmd_2", true);
                    htmd_2.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
                }
                htmd_2.paint(g, sprite.getFightInit_x(), sprite.getFightInit_y(), 0);
                htmd_2.nextFrame();
            }
        }
        
        if (sprite.isDuShow()) {
            if(s_du == null) {
                s_du = new CommonSprite(0, 0, 8);
                s_du.setCurrentMotion(GameLogic.commonName[18], true);
                s_du.clearImageCache(needClearSpriteImageTable, needClearSpriteBinTable);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                s_du.paint(g, sprite.getFight_x() + 10*MyLayer.getZoom(), sprite.getFight_y() - 35*MyLayer.getZoom(), 0);
            } else {
                s_du.paint(g, sprite.getFight_x() - 10*MyLayer.getZoom(), sprite.getFight_y() - 35*MyLayer.getZoom(), 0);
            }
            s_du.nextFrame();
            // statusTranX pushes each later status icon further out from the sprite, so icons
            // showing together do not overlap.
            statusTranX += 5*MyLayer.getZoom();
        }
        if (sprite.isGuShow()) {
            if(s_gu == null) {
                s_gu = Resources.getStageTempImage("fs/s_gu.hf", true);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                g.drawImage(s_gu, sprite.getFight_x() + 10*MyLayer.getZoom() + statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(s_gu, sprite.getFight_x() - 10*MyLayer.getZoom() - statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            statusTranX += 12*MyLayer.getZoom();
        }
        
        if (sprite.isSuShow()) {
            if(s_su == null) {
                s_su = Resources.getStageTempImage("fs/s_su.hf", true);
            }
            if(sprite.getTransType() == Sprite.TRANS_MIRROR) {
                g.drawRegion(s_su, 0, 0, s_su.getWidth(), s_su.getHeight(), Sprite.TRANS_MIRROR, sprite.getFight_x() + 10*MyLayer.getZoom() + statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(s_su, sprite.getFight_x() - 10*MyLayer.getZoom() - statusTranX, sprite.getFight_y() - 30*MyLayer.getZoom(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            // This step adds plain 12 rather than 12 zoom units, unlike the gu step above.
            statusTranX += 12;
        }
        
        sprite.isAnShow();
        
        // The offset is cleared after every sprite, so each sprite's icons start from its own base
        // position.
        statusTranX = 0;
    }
    
}
