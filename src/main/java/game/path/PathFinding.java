/*
 * Finds a route on a Map with an A* search over points spaced speed pixels apart, built from Block
 * nodes. finding sets up fresh open and closed tables keyed "row/column". It then repeatedly
 * expands the current node's eight neighbours through scanningAround and takes the cheapest open
 * node through getMinBlockRemove. This continues until a node lands on the goal or the open table
 * empties; Map tiles are looked up by dividing pixel coordinates by Map.tileSize.
 */
package game.path;

import game.Map;

import java.util.Enumeration;
import java.util.Hashtable;

public class PathFinding {
	private Map map;
	private int speed;
	private Hashtable openList;
	private Hashtable closeList;
	private int startR, startC;
	private int endR, endC;
	/**
	 * Step costs follow the same neighbour order as cInt and rInt: 14 for diagonals, 10 for
	 * straight moves.
	 */
	private int[] aroundG = { 14, 10, 14, 10, 10, 14 ,10,14};
	// 相邻结点顺序为"左上、上、右上、左、右、左下、下、右下"
	private int[] cInt = new int[]{-1,0,1,-1,1,-1,0,1} ;
	private int[] rInt = new int[]{-1,-1,-1,0,0,1,1,1} ;

	public PathFinding() {
	}
	
	/**
	 * 寻路，从按步长对齐后的终点开始搜索，返回起点所在的结点，沿 parent 可回溯路径；找不到时返回 null
	 */
	public Block finding(Map _map, int startX,int startY, int endX, int endY, int speed){
		// Snaps the end point to the start's grid of speed-sized steps, truncating toward the
		// start: start 5, end 37, speed 10 gives 35, and start 37, end 5 gives 7. Because the grid
		// then contains the start point exactly, the search can land on it.
		int alignedX = (endX - startX) / speed * speed + startX;
		int alignedY = (endY - startY) / speed * speed + startY;
		this.map = _map;
		this.speed = speed;
		this.openList = new Hashtable();
		this.closeList = new Hashtable();
		// The search runs from the aligned end point toward the start point.
		this.endC = startX;
		this.endR = startY;
		this.startC = alignedX;
		this.startR = alignedY;
		boolean isArrival = false;
		if(startC == endC && startR == endR){
			return null;
		}
		Block block = new Block(startR, startC, 0, 0, 0);
		insertClose(block);
		while(!isArrival){
			isArrival = scanningAround(block);
			if(isArrival){
				break;
			}
			block = getMinBlockRemove();
			if(block == null){
				break;
			}
		}
		// Null when the open table empties before the goal is reached.
		return (Block)closeList.get(endR + "/" + endC);
	}
	private void paint(Block block){
		if(block != null){
			paint(block.parent);
		}
	}
	private void release(){
		openList.clear();
		closeList.clear();
		openList = null;
		closeList = null;
		map = null;
		endC = 0;
		endR = 0;
		startC = 0;
		startR = 0;
	}

	private int getH(int startR, int startC, int endR, int endC) {
		// Manhattan distance in pixels times 10, so 20 rows and 30 columns away gives 500.
		return (Math.abs(startR - endR) + Math.abs(startC - endC)) * 10;
	}

	private void insertClose(Block block) {
		closeList.put(block.r + "/" + block.c, block);
	}

	private void insertOpen(Block block) {
		openList.put(block.r + "/" + block.c, block);
	}

	private boolean scanningAround(Block block) {
		// With every node on the grid, being within one step on both axes means standing on the
		// goal.
		if( Math.abs(endR - block.r) < speed && Math.abs(endC - block.c) < speed){
			return true;
		}
		int cr1,cc1;
		Block openBlock;
		String key;
		int[] aroundInt = currentCellBlocks(block.c, block.r);
		for(int i = 0; i < aroundInt.length; i ++){
			// Only neighbours whose tile value is positive are walkable.
			if(aroundInt[i] > 0){
				cr1 = block.r + rInt[i] * speed;
				cc1 = block.c + cInt[i] * speed;
				key = cr1 + "/" + cc1 ;
				if(closeList.containsKey(key)){
					continue;
				}
				if(openList.containsKey(key)){
					openBlock = (Block)openList.get(key);
					// A cheaper route to a node already open replaces its cost, parent and level.
					if(openBlock.g > aroundG[i] + block.g){
						openBlock.setG(aroundG[i] + block.g);
						openBlock.parent = block;
						openBlock.level = block.level + 1;
					}
				}else{
					openBlock = new Block(cr1, cc1, aroundG[i] + block.g, getH(cr1, cc1, endR, endC), block.level + 1);
					openBlock.parent = block;
					insertOpen(openBlock);
				}
			}
		}
		return false;
	}
	private int[] currentCellBlocks(int c,int r){
		int[] cellAround = new int[8];
		cellAround[0] = map.getCell((c - speed * 1 ) / Map.tileSize, (r - speed * 1 ) / Map.tileSize);
		cellAround[1] = map.getCell(c /Map.tileSize, (r - speed * 1) / Map.tileSize);
		cellAround[2] = map.getCell((speed * 1 + c ) / Map.tileSize, (r - speed  * 1) / Map.tileSize);
		cellAround[3] = map.getCell((c - speed * 1 ) / Map.tileSize, r /Map.tileSize);
		cellAround[4] = map.getCell((speed * 1 + c ) / Map.tileSize, r /Map.tileSize);
		cellAround[5] = map.getCell((c - speed  * 1) / Map.tileSize, (speed * 1 + r) / Map.tileSize);
		cellAround[6] = map.getCell(c /Map.tileSize, (speed * 1 + r) / Map.tileSize);
		cellAround[7] = map.getCell((speed * 1 + c ) / Map.tileSize, (speed * 1 + r) / Map.tileSize);
		return cellAround;
	}
	/**
	 * Scans linearly for the lowest f, keeping the first one enumerated on ties. The chosen node
	 * moves from the open table to the closed one.
	 */
	private Block getMinBlockRemove(){
		Block minBlock = null;
		Enumeration e = openList.elements();
		Block tempBlock;
		while(e.hasMoreElements()){
			tempBlock = (Block)e.nextElement();
			if(minBlock == null){
				minBlock = tempBlock;
			}else{
				if(minBlock.f > tempBlock.f){
					minBlock = tempBlock;
				}
			}
		}
		if(minBlock != null){
			openList.remove(minBlock.r + "/" + minBlock.c);
			insertClose(minBlock);
		}
		return minBlock;
	}
	
	
}
