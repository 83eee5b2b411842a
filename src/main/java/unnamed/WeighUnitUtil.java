/*
 * Maps a unit name to its grams through a fixed table and returns -1 when the name is not in it.
 */
package unnamed;

/**
 * 计重菜品的单位换算：一个单位合多少克（按单位名称：斤、两、公斤、千克、克）。
 */
public class WeighUnitUtil {

    /** 单位名称对应的克数；名称不是重量单位时为 -1，由业务中心的设置来定。 */
    public static Double getUnitWeight(String unit) {
        // Null becomes an empty string and falls through to -1; trimming and lower-casing let " KG
        // " match "kg".
        String name = unit == null ? "" : unit.trim().toLowerCase();
        switch (name) {
            case "斤":
                return 500d;
            case "两":
                return 50d;
            case "公斤":
            case "千克":
            case "kg":
                return 1000d;
            case "克":
            case "g":
                return 1d;
            default:
                return -1d;
        }
    }
}
