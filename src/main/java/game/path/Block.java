/*
 * A search node on a grid, holding its row, column, parent link and costs, with f kept equal to g
 * plus h.
 */
package game.path;

public class Block {
	public Block parent;// 父结点
	public int r;// 行
	public int c;// 列
	public int level;// 层级
	public int f;
	public int g;
	public int h;

	public Block(int r, int c, int g, int h, int level) {
		this.r = r;
		this.c = c;
		this.level = level;
		this.g = g;
		this.h = h;
		f = this.g + this.h;
	}

	public void setG(int g) {
		this.g = g;
		f = this.g + h;
	}
}
