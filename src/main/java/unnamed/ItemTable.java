/*
 * Constant tables indexed by item number, used by both the bag and equipment; the three arrays
 * must keep the same length and order.
 */
package unnamed;

/**
 * 物品表：按物品编号（背包、武器、防具、饰品共用）给出图标帧、名称和说明。
 * 编号 0 表示没有物品。
 */
public final class ItemTable {
    // [编号][0] 为图标在图集中的帧
    public static final int[][] frames = new int[][]{{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}};
    public static final String[] names = new String[]{"无", "回复药", "魔法药", "铁剑", "钢剑", "皮甲", "锁子甲", "护身符", "银戒指"};
    public static final String[] descriptions = new String[]{"", "恢复50点生命。", "恢复50点魔法。", "普通的铁剑。", "锋利的钢剑。", "轻便的皮甲。", "坚固的锁子甲。", "保佑平安的护身符。", "朴素的银戒指。"};

    private ItemTable() {
    }
}
