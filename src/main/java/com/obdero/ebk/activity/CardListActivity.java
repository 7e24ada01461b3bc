/*
 * Shows the current user's saved bank cards and lets the user pick one. getCardList posts the user
 * id, parses the returned JSON array into AddCardBean items and fills the list. Tapping a row
 * marks it selected, returns that card as the "card" extra with RESULT_OK and closes the screen.
 * The right-hand button opens AddCardActivity, and the list is fetched again when that activity
 * returns.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.CardsListAdapter;
import com.obdero.ebk.entity.AddCardBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CardListActivity extends EbkBaseActivity {

    @BindView(R.id.listView)
    ListView mListView;
    public static final String TAG = "CardListActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        ButterKnife.bind(this);
        getCardList();
    }


    private void getCardList(){
        // A new loading view is created on each call, shown before the request and handed to go
        // along with the success callback.
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        CardListActivity activity = this;
        Post.with(mContext)
                .url("http://api.example:8100/rest/drawcash/card_list")
                .putUserId()
                .go(loadingView, jsonElement -> {
                    // A TypeToken is needed because the element type of a generic List is erased
                    // at runtime, and plain List.class would not yield AddCardBean items.
                    List<AddCardBean> list = new Gson().fromJson(jsonElement.toString(),new TypeToken<List<AddCardBean>>(){}.getType());
                    CardsListAdapter mCardsListAdapter = new CardsListAdapter(list,activity);
                    mListView.setAdapter(mCardsListAdapter);
                    mListView.setOnItemClickListener((parent, view, position, id) -> {
                        mCardsListAdapter.Select(position);
                        // The bean is cast to Serializable so it can travel as an Intent extra.
                        setResult(RESULT_OK, new Intent().putExtra("card", (Serializable) list.get(position)));
                        finish();
                    });
                });
    }

    @OnClick(R.id.iv_right)
    public void onViewClicked() {
        // 2133 is the request code that onActivityResult matches in order to reload the list.
        startActivityForResult(new Intent(this, AddCardActivity.class), 2133);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2133 || resultCode == RESULT_OK) {
            // Refetches the list, building a new adapter and a new click listener through
            // getCardList.
            getCardList();
        }
    }

}
