/*
 * Shows a short toast, centered vertically, built from a custom layout with an icon, a title and
 * an optional second line. Each call inflates a new layout, fills it from the arguments, and
 * stores the new Toast in the public static field before showing it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;

public class CollectToast {
    private static CollectToast instance;
    /**
     * Holds the most recent toast; each call replaces it.
     */
    public static Toast toast;
    private Context context;

    private CollectToast() {
    }

    /**
     * 开始自定义界面的Toast,展示收藏成功所用的Toast
     *
     * @param context           上下文, 一般为Activity
     * @param collect_contant_a 收藏表示
     * @param collect_contant_b 提示信息
     * @param imageid           图标res
     */
    public static void showCollectToast(Context context, String collect_contant_a,
                                        String collect_contant_b, int imageid) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the XML root's layout parameters have no parent to apply
        // to.
        View layout = inflater.inflate(R.layout.toast_collectlayout, null);

        TextView collect_contant = (TextView) layout
                .findViewById(R.id.toast_collect_title);
        TextView collect_contanttop = (TextView) layout
                .findViewById(R.id.toast_collect_contant);
        ImageView image = (ImageView) layout
                .findViewById(R.id.toast_collect_image);
        // The icon is set as the background drawable, not as the image source.
        image.setBackgroundResource(imageid);
        collect_contant.setText(collect_contant_a);
        collect_contanttop.setText(collect_contant_b);
        // A null or empty second line is hidden with GONE, so it takes no space.
        if (collect_contant_b == null || collect_contant_b.equals("")) {
            collect_contanttop.setVisibility(View.GONE);
        }

        // 应用Toast类
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();
    }

}
