// Small stand-in for the WheelPicker library, written for this project (not the vendor's code).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows two plain ListViews in a bottom dialog, where a tap marks a row as selected, unlike the
 * library's scrolling wheels.
 */
public class DoublePicker {

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final TextView cancelButton;
    private final TextView submitButton;
    private final View topLine;
    private final ListView firstList;
    private final ListView secondList;
    private final float density;
    private int firstIndex;
    private int secondIndex;
    private int textColor = Color.BLACK;
    private int textSize = 16;
    private int paddingLeftRight = 15;
    private int paddingTopBottom = 10;
    private int dividerColor = Color.LTGRAY;
    private boolean dividerVisible = true;
    private boolean cycleDisable;
    private OnPickListener onPickListener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        this.activity = activity;
        density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        cancelButton = barButton("取消");
        submitButton = barButton("确定");
        View space = new View(activity);
        topBar.addView(cancelButton);
        topBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(submitButton);
        root.addView(topBar);

        topLine = new View(activity);
        topLine.setBackgroundColor(Color.LTGRAY);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout lists = new LinearLayout(activity);
        firstList = new ListView(activity);
        secondList = new ListView(activity);
        lists.addView(firstList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(secondList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));

        final ItemAdapter firstAdapter = new ItemAdapter(firstData, true);
        final ItemAdapter secondAdapter = new ItemAdapter(secondData, false);
        firstList.setAdapter(firstAdapter);
        secondList.setAdapter(secondAdapter);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstIndex = position;
                firstAdapter.notifyDataSetChanged();
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondIndex = position;
                secondAdapter.notifyDataSetChanged();
            }
        });

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onPickListener != null) onPickListener.onPicked(firstIndex, secondIndex);
            }
        });
    }

    private TextView barButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        applyDivider();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        applyDivider();
    }

    private void applyDivider() {
        for (ListView list : new ListView[]{firstList, secondList}) {
            list.setDivider(new ColorDrawable(dividerColor));
            list.setDividerHeight(dividerVisible ? 1 : 0);
        }
    }

    /**
     * The flag is only stored and never read here, unlike the library, where disabling cycling
     * stops the wheels from wrapping past their ends.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        firstList.setSelection(firstIndex);
        secondList.setSelection(secondIndex);
    }

    /**
     * In this stub the colour and the size set just below reach only rows drawn after the call,
     * because nothing refreshes the lists when they change.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setContentPadding(int leftRight, int topBottom) {
        paddingLeftRight = leftRight;
        paddingTopBottom = topBottom;
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private class ItemAdapter extends BaseAdapter {
        private final List<String> items;
        private final boolean first;

        ItemAdapter(List<String> items, boolean first) {
            this.items = items;
            this.first = first;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
            view.setText(items.get(position));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int lr = (int) (paddingLeftRight * density);
            int tb = (int) (paddingTopBottom * density);
            view.setPadding(lr, tb, lr, tb);
            boolean selected = position == (first ? firstIndex : secondIndex);
            view.setBackgroundColor(selected ? 0x22000000 : Color.TRANSPARENT);
            return view;
        }
    }
}
