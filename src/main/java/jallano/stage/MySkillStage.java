/*
 * Shows a tabbed skill panel: a row of square tabs, each holding a skill icon, above a text block
 * that describes the skill on the selected tab. The constructor fixes the tab count and the
 * strip's geometry, works out currentLearnType, and builds the first detail text. Key and pointer
 * input change the tab and call initSkillDetail to rebuild the text. paintSelect draws the strip
 * from the same rectX/rectW/dw/dh values that pointIndex uses for hit-testing, so the two must
 * change together. Tabs past the end of skillG are empty slots that show either a requirement
 * message or a hint.
 */
package jallano.stage;

import game.MyLayer;
import game.Stage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jallano.GameLogic;
import jallano.fight.SkillEffect;
import jallano.item.Paragraph;
import jallano.item.StringItem;
import jallano.obj.Skill;

import util.Resources;
import util.StringUtils;

/**
 * Skill panel stage: the tab strip is drawn in paintSelect and the selected skill's details are
 * held as the stage's single item.
 */
public class MySkillStage extends BaseStage {
    // 学习技能的条件，1表示10级，2表示转职
    private String[] learnPoint = {"10级以上学习", "10级以上学习", "10级以上学习", "转职后学习"};
    /**
     * Parallel to learnPoint and indexed by tab. learnType[i] is the lowest currentLearnType at
     * which an empty tab i counts as learnable rather than locked.
     */
    private int[] learnType = {1, 1, 1, 2};
    /**
     * Skills in tab order. It may be null or shorter than the tab count; every tab index at or
     * past its length is treated as an empty slot.
     */
    private Skill[] skillG;
    /**
     * Kept only to pass into SkillEffect.getSkillNeedMp when building the energy-cost line.
     */
    private int roleType;
    /**
     * rectX is the left edge of the first tab, rectW the side of each square tab (scaled by the
     * layer zoom), and solidH the full height of the tab strip; all are set in the constructor and
     * shared by drawing and hit-testing.
     */
    private int rectX, rectW = MyLayer.getZoom() * 22, solidH;
    /**
     * dw is the horizontal gap between tabs and dh the margin above (and below) the tab boxes
     * inside the strip.
     */
    private int dw = Stage.rowDh * 2 + 25, dh = 20;
    /**
     * 1.10级以上
     * 2.转职
     */
    private int currentLearnType;

    /**
     * level and roleType only decide the slot count and currentLearnType here; isMe chooses
     * between the larger and smaller slot count.
     */
    public MySkillStage(Stage perStage, Skill[] skillG, int level, int roleType,
            boolean isMe) {
        super(perStage, "技能");
        this.skillG = skillG;
        this.roleType = roleType;
        // Number of tab slots, which can exceed skillG.length; the extra slots become empty or
        // locked tabs.
        int tabNum;
        // Viewing your own role gives 3 slots, or 4 when roleType is 10 or more; viewing another
        // role gives 1 or 2 under the same roleType split.
        if (isMe) {
            if (roleType < 10) {
                tabNum = 3;
            } else {
                tabNum = 4;
            }
        } else {
            if (roleType < 10) {
                tabNum = 1;
            } else {
                tabNum = 2;
            }
        }
        super.setRightKeyName("返回");
        super.setLayout(10);
        // Centres the tabs horizontally: total width is tabNum boxes plus (tabNum - 1) gaps. For
        // example, with base width 240, rectW 44, dw 45 and 3 tabs, rectX = (240 - 132 - 90) / 2 =
        // 9.
        rectX = (getBaseWidth() - rectW * tabNum - dw * (tabNum - 1)) / 2;
        // Strip height is one box plus the dh margin above and below it; paintSelect also uses
        // this as the baseline of the selection triangle.
        solidH = rectW + dh * 2;
        // Registers a select strip of height solidH with tabNum entries, which getTabNum and
        // getTabHeight later report back.
        super.appendSelect(solidH, tabNum);
        
        // currentLearnType stays 0 when neither test passes. The roleType test runs second, so it
        // overrides the level result.
        if(level>=10){
            currentLearnType=1;
        }
        if(roleType>10){
            currentLearnType=2;
        }
        
        // Must run after currentLearnType is set, because the empty-tab branch of initSkillDetail
        // compares against it.
        initSkillDetail();
    }

    /**
     * Rebuilds the detail item for the current tab. The item is either one Paragraph of
     * colour-markup text for an existing skill, or one StringItem for an empty slot.
     */
    private void initSkillDetail() {
        // Clearing first means each call replaces the previous detail rather than stacking items
        // under it.
        super.clearItem();
        // A skill is shown only when skillG is non-empty and the tab index falls inside it;
        // everything else goes to the empty-slot branch.
        if (skillG != null && skillG.length > 0
                && super.getTabIndex() < skillG.length) {
            // 技能详细Item
            Skill skill = skillG[super.getTabIndex()];
            // The maximum proficiency for this level and effect type; every "最高" figure below is
            // the same formula evaluated at maxSld instead of the current sld.
            int maxSld = SkillEffect.getSkillMaxSLD(skill.getLevel(), skill
                    .getEffectType());
            // Lines are built with [c=ccb204]...[/c] colour tags around labels, which the
            // Paragraph renders.
            StringBuffer sb = new StringBuffer();
            sb.append(" [c=ccb204]技能：[/c]");
            sb.append(skill.getName());
            sb.append("(");
            // Effect type 0 shows the numeric level followed by 级. Any other type shows 化境 plus
            // chineseNum[level - 1], so level 3 reads index 2, and a level below 1 would index out
            // of range.
            sb.append(skill.getEffectType() == 0 ? String.valueOf(skill
                    .getLevel())
                    + "级" : "化境" + GameLogic.chineseNum[skill.getLevel() - 1]
                    + "级");
            sb.append(")");
            // strret separates the rows; each label/value pair is one line.
            sb.append(StringUtils.strret);
            sb.append(" [c=ccb204]熟练度：[/c]" + String.valueOf(skill.getSld()));
            sb.append("(最高");
            sb.append(maxSld);
            sb.append(")");
            sb.append(StringUtils.strret);
            sb.append(" [c=ccb204]消耗精力：[/c]");
            sb.append(SkillEffect.getSkillNeedMp(roleType, skill.getEffectType(),
                    skill.getLevel(), skill.getSld()));
            sb.append(StringUtils.strret);
            // Adds per-skill stat lines chosen by id. Ids without a case (for example 2, 4, 6, 7)
            // get only the name, proficiency, cost and description lines.
            switch (skill.getId()) {
            // The only case whose figures depend on sprite state: both the current and maximum
            // power use the local sprite's AP from WorldStage.
            case 1:
                sb.append(" [c=ccb204]技能威力：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id1(skill.getEffectType(),
                        skill.getLevel(), skill.getSld(), WorldStage
                                .getMySprite().getAp()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_effect_id1(skill.getEffectType(),
                        skill.getLevel(), maxSld, WorldStage.getMySprite()
                                .getAp()));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]自损：[/c]");
                sb.append(SkillEffect.ws_skill_id1_usedHP(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id1_usedHP(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗物理");
                sb.append(StringUtils.strret);
                break;
            case 3:
                sb.append(" [c=ccb204]法术威力：[/c]");
                sb.append(SkillEffect.yr_skill_effect_id3(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_effect_id3(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.yr_skill_id3_attNum(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_id3_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗风沙");
                sb.append(StringUtils.strret);
                break;
            case 5:
                // Success-rate values are printed with a trailing %, and the maximum is wrapped as
                // "%(最高 …%)".
                sb.append(" [c=ccb204]成功率：[/c]");
                sb.append(SkillEffect.wr_Skill_id5_Mz(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.wr_Skill_id5_Mz(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.wr_skill_id5_attNum(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id5_attNum(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.wr_skill_id5_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id5_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗围困");
                sb.append(StringUtils.strret);
                break;
            case 8:
                sb.append(" [c=ccb204]法术威力：[/c]");
                sb.append(SkillEffect.yr_skill_effect_id8(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_effect_id8(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.yr_skill_id8_attNum(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_id8_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗妖火");
                sb.append(StringUtils.strret);
                break;
            case 9:
                // Base power takes no proficiency argument, so this line has no maximum.
                sb.append(" [c=ccb204]基础威力：[/c]");
                sb.append(SkillEffect.ws_skill_base_effect_id9(skill
                        .getEffectType(), skill.getLevel()));
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]玄击伤害：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id9(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.ws_skill_effect_id9(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗玄击");
                sb.append(StringUtils.strret);
                break;
            case 10:
                sb.append(" [c=ccb204]基础威力：[/c]");
                sb.append(SkillEffect.ws_skill_base_effect_id10(skill
                        .getEffectType(), skill.getLevel()));
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]玄击伤害：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id10(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.ws_skill_effect_id10(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.ws_skill_id10_attNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id10_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗玄击");
                sb.append(StringUtils.strret);
                break;
            case 11:
                sb.append(" [c=ccb204]成功率：[/c]");
                sb.append(SkillEffect.wr_Skill_id11_Mz(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.wr_Skill_id11_Mz(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.wr_skill_id11_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id11_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗扰乱");
                sb.append(StringUtils.strret);
                break;
            case 12:
                sb.append(" [c=ccb204]成功率：[/c]");
                sb.append(SkillEffect.wr_Skill_id12_Mz(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.wr_Skill_id12_Mz(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.wr_skill_id12_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id12_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗封锁");
                sb.append(StringUtils.strret);
                break;
            case 13:
                sb.append(" [c=ccb204]法术威力：[/c]");
                sb.append(SkillEffect.yr_skill_effect_id13(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_effect_id13(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗落雷");
                sb.append(StringUtils.strret);
                break;
            case 14:
                sb.append(" [c=ccb204]法术威力：[/c]");
                sb.append(SkillEffect.yr_skill_effect_id14(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_effect_id14(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.yr_skill_id14_attNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_id14_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.yr_skill_id14_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_id14_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗毒术");
                sb.append(StringUtils.strret);
                break;
            case 15:
                // The defence line, like a base-power line, is printed without a maximum; the
                // other id-15 rows show both values.
                sb.append(" [c=ccb204]提升防御：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id15_fangyu(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]抗物理：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id15_kwl(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_effect_id15_kwl(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]抗法术：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id15_kfs(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_effect_id15_kfs(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.ws_skill_id15_attNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id15_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.ws_skill_id15_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id15_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                // Skills with no counter still print the 克制 row, with (无) as the value.
                sb.append("(无)");
                sb.append(StringUtils.strret);
                break;
            case 16:
                sb.append(" [c=ccb204]成功率：[/c]");
                sb.append(SkillEffect.wr_Skill_id16_Mz(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.wr_Skill_id16_Mz(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("(无)");
                sb.append(StringUtils.strret);
                break;
            case 17:
                sb.append(" [c=ccb204]法术威力：[/c]");
                sb.append(SkillEffect.yr_skill_effect_id17(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_effect_id17(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]溅射效果：[/c]");
                sb.append(SkillEffect.yr_skill_other_effect_id17(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.yr_skill_other_effect_id17(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("抗落雷");
                sb.append(StringUtils.strret);
                break;
            case 18:
                sb.append(" [c=ccb204]技能效果：[/c]");
                sb.append(SkillEffect.ws_skill_effect_id18(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.ws_skill_effect_id18(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.ws_skill_id18_attNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id18_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.ws_skill_id18_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.ws_skill_id18_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("(无)");
                sb.append(StringUtils.strret);
                break;
            case 19:
                sb.append(" [c=ccb204]成功率：[/c]");
                sb.append(SkillEffect.wr_Skill_id19_Mz(skill.getEffectType(),
                        skill.getLevel(), skill.getSld()));
                sb.append("%(最高");
                sb.append(SkillEffect.wr_Skill_id19_Mz(skill.getEffectType(),
                        skill.getLevel(), maxSld));
                sb.append("%)");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]目标数：[/c]");
                sb.append(SkillEffect.wr_skill_id19_attNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id19_attNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]回合数：[/c]");
                sb.append(SkillEffect.wr_skill_id19_boutNum(skill
                        .getEffectType(), skill.getLevel(), skill.getSld()));
                sb.append("(最高");
                sb.append(SkillEffect.wr_skill_id19_boutNum(skill
                        .getEffectType(), skill.getLevel(), maxSld));
                sb.append(")");
                sb.append(StringUtils.strret);
                sb.append(" [c=ccb204]克制：[/c]");
                sb.append("(无)");
                sb.append(StringUtils.strret);
                break;
            }
            // The description array is indexed by id - 1, so id 1 reads entry 0, and the array
            // must have at least as many entries as the largest id used.
            sb.append(" [c=ccb204]介绍：[/c]"
                    + Resources.getArrayText("skillDesc")[skill.getId() - 1]);
            // Width is the base width minus 16 so the text wraps inside the panel margins.
            super.append(new Paragraph(getBaseWidth() - 16, sb.toString(), 1, false));
        } else {
            
            // Empty slot. For example, with level 8 and roleType 5, currentLearnType is 0,
            // learnType[2] is 1, and tab 2 shows learnPoint[2]. At level 12 it is 1, 1 < 1 is
            // false, and the fixed hint shows instead.
            if(currentLearnType<learnType[super.getTabIndex()]){
                super.append(new StringItem(0xffffff,learnPoint[super.getTabIndex()],getBaseWidth() - 10 - 3));
            }else{
                // Shown when the requirement for this slot is already met but no skill is in it
                // yet.
                super.append(new StringItem(0xffffff,"(请找许昌的左慈天师学习)",getBaseWidth() - 10 - 3));
            }
        }
    }

    /**
     * Draws the tab strip in the strip's own coordinates: background, border lines, one box per
     * tab with an icon or a cross, and a triangle under the selected tab.
     */
    @Override
    public void paintSelect(Graphics g) {
        g.setColor(0x602815);
        // 背景
        g.fillRect(0, 3, getBaseWidth(), super.getTabHeight() - 3);
        // Rows 0 to 2 form a dark/yellow/dark edge across the full width.
        g.setColor(0x511b0d);
        g.drawLine(0, 0, getBaseWidth() - 1, 0);
        g.setColor(0xecff51);
        g.drawLine(0, 1, getBaseWidth() - 1, 1);
        g.setColor(0x511b0d);
        g.drawLine(0, 2, getBaseWidth() - 1, 2);
        // 选择栏
        for (int i = 0; i < super.getTabNum(); i++) {
            // 绘制选择栏，如果被选中，显示高亮
            g.setColor(0x818181);
            // Each tab's left edge is rectX + (rectW + dw) * i; the same formula is used in
            // pointIndex.
            g.drawRect(rectX + (rectW + dw) * i, dh, rectW - 1, rectW - 1);
            if (super.getTabIndex() == i) {
                g.setColor(0xffff00);
                // The highlight is one pixel larger on every side than the grey box, so both
                // outlines stay visible.
                g.drawRect(rectX + (rectW + dw) * i - 1, dh - 1, rectW - 1 + 2, rectW
                        - 1 + 2);
            }
            // Slots with a skill draw its icon, loaded by id and inset one pixel inside the box.
            // Empty slots whose requirement is unmet get a cross, and empty slots that are already
            // learnable stay blank.
            if (skillG != null && skillG.length > 0 && i < skillG.length) {
                // 技能图案
                g.drawImage(Resources.getStageTempImage("skill/s"
                        + skillG[i].getId() + "s.hf", true), rectX
                        + (rectW + dw) * i + 1, dh + 1, Graphics.TOP
                        | Graphics.LEFT);
            }else if(currentLearnType<learnType[i]){
                // 未能学习的技能栏画叉
                g.setColor(0x818181);
                // First diagonal, from the box's top-left to its bottom-right; the next call draws
                // the other diagonal to finish the cross.
                g.drawLine(rectX
                        + (rectW + dw) * i, dh, rectX
                        + (rectW + dw) * i+rectW-1, dh+rectW-1);
                g.drawLine(rectX
                        + (rectW + dw) * i, dh+rectW-1, rectX
                        + (rectW + dw) * i+rectW-1, dh);
            }
        }
        // 绘制三角形
        // 黄色
        g.setColor(0xffff00);
        // An upward triangle 10 px wide and 5 px high, centred under the selected box, with its
        // base at y = solidH and its apex at solidH - 5. For example, with rectX 9, rectW 44, dw
        // 45 and tab 1, the centre x is 9 + 89 + 22 = 120.
        g.fillTriangle(rectX + (rectW + dw) * super.getTabIndex()
                + rectW / 2 - 5, solidH - 8 + 8, rectX + (rectW + dw)
                * super.getTabIndex() + rectW / 2 - 5 + 5, solidH - 8 + 3,
                rectX + (rectW + dw) * super.getTabIndex() + rectW / 2
                        - 5 + 10, solidH - 8 + 8);
    }

    /**
     * Passes the key to the base stage first, then refreshes the details for horizontal moves.
     */
    @Override
    public void keyPressed(int keyCode, int keyAction) {
        super.keyPressed(keyCode, keyAction);
        // 判断左移右移
        if (keyAction == Canvas.LEFT || keyAction == Canvas.RIGHT) {
            // Runs after super.keyPressed so it reads whatever tab index the base stage left.
            // Other keys do not rebuild the text.
            initSkillDetail();
        }
    }

    /**
     * This stage handles no events.
     */
    @Override
    public void doEvent(int type, Object object) {
    }

    /**
     * Tap handling: a tap on a different tab selects it and rebuilds the details.
     */
    @Override
    public int pointerPressed(int x, int y) {
        int index;
        // Tapping the tab that is already selected, or missing every tab, changes nothing and
        // avoids an unneeded rebuild.
        if ((index = pointIndex(x, y)) != -1 && index != super.getTabIndex()) {
            super.setTabIndex(index);
            initSkillDetail();
        }
        // Always returns -1, whether or not the tap hit a tab.
        return -1;
    }
    /**
     * Maps a screen point to a tab index using the paint geometry offset by getTabY. It returns -1
     * for points above or below the boxes and for points in the gaps between them.
     */
    private int pointIndex(int x, int y) {
        // Strict comparisons exclude the outline rows; with rectW 44, a point counts only for y
        // from tabY + 21 to tabY + 63.
        if (y > super.getTabY() + dh && y < super.getTabY() + dh + rectW) {
            for (int i = 0; i < super.getTabNum(); ++i) {
                // Boxes never overlap because dw separates them, so at most one i can match, and
                // the first match is returned.
                if (x > rectX + (rectW + dw) * i
                        && x < rectX + (rectW + dw) * i + rectW) {
                    return i;
                }
            }
        }
        return -1;
    }
}
