/*
 * Sorts CityBean entries by getSortLetters so that "@" comes first, "#" comes last and any other
 * values follow plain String order; compare casts both arguments to CityBean before delegating.
 */
package unnamed;

import com.easy.wed.activity.bean.CityBean;

import java.util.Comparator;

/**
 * 用来对输入的数据集进行排序的比较器
 */
public class CityComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CityBean p1 = (CityBean) o1;
        CityBean p2 = (CityBean) o2;
        return compareByLetters(p1, p2);
    }

    public int compareByLetters(CityBean p1, CityBean p2) {
        int res;
        // Checked first, so two "@" entries or two "#" entries compare equal instead of reaching
        // the -1 branch.
        if (p1.getSortLetters().equals(p2.getSortLetters())) {
            return 0;
        }
        // p1不是"@"且p2不是"#"
        if (!p1.getSortLetters().equals("@") && !p2.getSortLetters().equals("#")) {
            // p1为"#"或p2为"@"时p1排在后面
            if (p1.getSortLetters().equals("#") || p2.getSortLetters().equals("@")) {
                res = 1;
            }
            else {
                // Example: "B" against "A" gives a positive result, so "A" sorts first.
                res = p1.getSortLetters().compareTo(p2.getSortLetters());
            }
        
        }
        else {
            // p1为"@"或p2为"#"时p1排在前面
            res = -1;
        }
        return res;

    }

}
