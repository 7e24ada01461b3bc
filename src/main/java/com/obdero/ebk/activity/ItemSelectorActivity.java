/*
 * Shows a titled list of selectable items passed in through the intent and returns the chosen ones
 * to the caller. The EXTRA_KEY_SINGLE flag, true by default, picks single or multiple choice.
 * Tapping a row updates the items' select flags and the adapter redraws. Confirm sends back the
 * adapter's selected items with RESULT_OK under EXTRA_KEY_RESULT, and shows a toast instead when
 * nothing is chosen.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.SimpleListItemSelectorAdapter;
import com.obdero.ebk.entity.SimpleListItem;

import java.util.List;

public class ItemSelectorActivity extends EbkBaseActivity {

    public static final String EXTRA_KEY_TITLE = "Title";
    public static final String EXTRA_KEY_SINGLE = "Single";
    public static final String EXTRA_KEY_ITEM = "ListItem";
    public static final String EXTRA_KEY_RESULT = "SelectItem";
    private SimpleListItemSelectorAdapter mAdapter;
    private boolean isSingle = true;
    private List<SimpleListItem> listItems;
    private Button confirm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_selector);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        isSingle = intent.getBooleanExtra(EXTRA_KEY_SINGLE, true);
        listItems = intent.getParcelableArrayListExtra(EXTRA_KEY_ITEM);
        // Without an item list there is nothing to show, so the activity closes before any view is
        // looked up. The early return keeps the rest of onCreate from running on null.
        if (listItems == null) {
            finish();
            return;
        }
        TextView textView = (TextView) findViewById(R.id.a_item_selector_Title);
        confirm = (Button) findViewById(R.id.a_item_selector_Confirm);
        ListView listView = (ListView) findViewById(R.id.a_item_selector_listView);
        // The adapter is built on the same listItems object the click handler changes, so flag
        // changes show up after notifyDataSetChanged.
        mAdapter = new SimpleListItemSelectorAdapter(mContext, listItems);
        listView.setAdapter(mAdapter);
        if (title != null) {
            textView.setText(title);
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getSelectItem().size() > 0) {
                    // The launching intent is reused as the result, so the caller gets its own
                    // extras back along with the selection.
                    Intent intent = getIntent();
                    intent.putParcelableArrayListExtra(EXTRA_KEY_RESULT, mAdapter.getSelectItem());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    showToastShort("请选择一项");
                }
            }
        });
        findViewById(R.id.a_item_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode clears every item, then selects the tapped one. For example, tapping
                // row 2 after row 0 leaves only row 2 selected. Multi mode toggles just the tapped
                // row.
                if (isSingle) {
                    for (SimpleListItem item : listItems) {
                        item.setSelect(false);
                    }
                    listItems.get(position).setSelect(true);
                } else {
                    listItems.get(position).setSelect(!listItems.get(position).isSelect());
                }
                mAdapter.notifyDataSetChanged();
            }
        });


    }
}
