/*
 * Search entry screen. Typing starts loadLinkWords for goods searches, and the latest answer fills
 * the suggestion list. History, hot words and suggestions each call search() on tap; the keyboard
 * search key and the search button reach it through searchTyped. search() records the word in
 * history, opens the result screen with the category and source extras, and closes this screen.
 * History lives in a list shared with its grid adapter and is stored as a JSON array; hot words
 * come from a single request at start.
 */
package com.rentator.zhende.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rentator.zhende.MyApplication;
import com.rentator.zhende.R;
import com.rentator.zhende.adapter.SearchLinkWordAdapter;
import com.rentator.zhende.bean.HotSearchBean;
import com.rentator.zhende.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索入口页：输入框（商品 / 店铺切换）、输入时的联想词、历史搜索和热门搜索，
 * 搜索后打开 {@link SearchResultActivity}。
 * Extras: "hot_search"（首页搜索框里的热搜词，作提示，直接点搜索时就搜它），"searchKeywords"（预填），
 * "searchResult"（从结果页回来：搜索后关掉旧结果页），"categoryName"（"商品"/"店铺"），
 * "referPage" / "referModel"（来源，转交给结果页）。
 * 历史保存在 SharedPreferences "searchHistory"（最新在前，最多 10 条）。
 */
public class SearchActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences file and key under which the history JSON array is stored.
     */
    private static final String HISTORY_PREFS = "searchHistory";
    private static final String HISTORY_KEY = "history";
    /**
     * Cap applied both when history is read and when a word is added.
     */
    private static final int MAX_HISTORY = 10;

    private ImageView backButton;
    private TextView categoryText;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;
    private LinearLayout historyLayout;
    private TextView clearHistoryText;
    private GridView historyGrid;
    private LinearLayout hotLayout;
    private GridView hotGrid;
    private ListView linkWordList;
    private PopupWindow chooserPopup;

    private SearchLinkWordAdapter linkWordAdapter;
    /**
     * Backing list of historyAdapter; any change must be followed by showHistory or a notify call
     * so the grid matches.
     */
    private final List<String> history = new ArrayList<>();
    private final List<String> hotWords = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;
    private ArrayAdapter<String> hotAdapter;

    /**
     * Hint passed in by the caller; it is searched when the box is empty.
     */
    private String hintWord;
    private String referPage;
    private String referModel;
    /**
     * True when opened from a result screen; search() then adds CLEAR_TOP.
     */
    private boolean fromResult;
    /**
     * Shops mode: no suggestions, and an empty keyword is refused.
     */
    private boolean searchShops;
    /**
     * True only while initData sets the pre-filled text, so the watcher skips loading suggestions.
     */
    private boolean prefilling;
    /**
     * Latest suggestion request, kept so new typing or onDestroy can cancel it.
     */
    private StringRequest linkWordRequest;

    @Override
    public void initView() {
        setContentView(R.layout.activity_search1);
        backButton = (ImageView) findViewById(R.id.iv_back);
        categoryText = (TextView) findViewById(R.id.tv_category);
        searchInput = (EditText) findViewById(R.id.search_et_input);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        clearHistoryText = (TextView) findViewById(R.id.tv_clear_history);
        historyGrid = (GridView) findViewById(R.id.gv_history);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        hotGrid = (GridView) findViewById(R.id.gv_hot);
        linkWordList = (ListView) findViewById(R.id.lv_link_words);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action and a hardware Enter; only the key-down counts, so
                // one press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                clearButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                // Suggestions load only for non-empty goods text outside pre-fill; every other
                // case hides the list.
                if (text.length() > 0 && !searchShops && !prefilling) {
                    loadLinkWords(text);
                } else {
                    linkWordList.setVisibility(View.GONE);
                }
            }
        });

        historyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes history directly, which works because the grid's adapter
                // wraps the same list; marked as a history search.
                search(history.get(position), true, false);
            }
        });
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot words are marked as recommended.
                search(hotWords.get(position), false, true);
            }
        });
        linkWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions carry neither the history nor the recommended flag.
                search((String) linkWordAdapter.getItem(position), false, false);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        hintWord = intent.getStringExtra("hot_search");
        referPage = intent.getStringExtra("referPage");
        referModel = intent.getStringExtra("referModel");
        fromResult = intent.getBooleanExtra("searchResult", false);
        // Any categoryName other than "店铺", a missing one included, means goods.
        searchShops = "店铺".equals(intent.getStringExtra("categoryName"));
        categoryText.setText(searchShops ? "店铺" : "商品");
        if (!TextUtils.isEmpty(hintWord)) {
            searchInput.setHint(hintWord);
        }

        // Both adapters wrap the member lists themselves, so changing a list and then notifying
        // refreshes its grid.
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_searchlinkword, R.id.tv_searchWords, history);
        historyGrid.setAdapter(historyAdapter);
        hotAdapter = new ArrayAdapter<>(this, R.layout.item_searchlinkword, R.id.tv_searchWords, hotWords);
        hotGrid.setAdapter(hotAdapter);
        linkWordAdapter = new SearchLinkWordAdapter(this);
        linkWordList.setAdapter(linkWordAdapter);

        String keywords = intent.getStringExtra("searchKeywords");
        if (!TextUtils.isEmpty(keywords)) {
            // Pre-filled text should not pop up suggestions straight away.
            prefilling = true;
            searchInput.setText(keywords);
            searchInput.setSelection(keywords.length());
            // setText runs the watcher synchronously, so clearing the flag right after still
            // covers the pre-fill.
            prefilling = false;
        }
        // Must run after the adapters are created, because showHistory notifies historyAdapter.
        readHistory();
        loadHotWords();
        searchInput.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_category:
                showChooserPopup();
                break;
            case R.id.iv_clear:
                searchInput.setText("");
                break;
            case R.id.tv_search:
                searchTyped();
                break;
            case R.id.tv_clear_history:
                // Clears memory and storage, then hides the empty history section.
                history.clear();
                saveHistory();
                showHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Searches the typed text, or the hint word when nothing was typed.
     */
    private void searchTyped() {
        String text = searchInput.getText().toString().trim();
        // Example: an empty box with hint "X" searches "X" as recommended; an empty box without a
        // hint searches "", which lists every goods item, or does nothing in shops mode.
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(hintWord)) {
            search(hintWord, false, true);
        } else {
            search(text, false, false);
        }
    }

    private void search(String keyword, boolean isHistory, boolean isRecommend) {
        // null becomes "", and the keyword is trimmed before any check.
        keyword = keyword == null ? "" : keyword.trim();
        // An empty search is allowed for goods (it lists everything) but not for shops.
        if (searchShops && keyword.length() == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "click2");
        // Empty keywords are never added to history.
        if (keyword.length() > 0) {
            addHistory(keyword);
        }
        hideKeyboard();
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keywords", keyword);
        intent.putExtra("category", searchShops ? "shop" : "goods");
        intent.putExtra("isFromSearchActivity", true);
        // "搜索页" is the default source when the caller gave none; referModel defaults to "".
        intent.putExtra("referPage", TextUtils.isEmpty(referPage) ? "搜索页" : referPage);
        intent.putExtra("referModel", referModel == null ? "" : referModel);
        intent.putExtra("isHistory", isHistory);
        intent.putExtra("isRecommend", isRecommend);
        intent.putExtra("keyWordSensor", keyword);
        if (fromResult) {
            // Replaces the result screen this search was opened from instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // This screen closes after every search it starts.
        finish();
    }

    private void showChooserPopup() {
        // The popup is built on first use and reused afterwards.
        if (chooserPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_search_chooser, null);
            chooserPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background, together with focusable and outside-touchable, lets a tap
            // outside dismiss the popup.
            chooserPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            chooserPopup.setFocusable(true);
            chooserPopup.setOutsideTouchable(true);
            Button goodsButton = (Button) view.findViewById(R.id.btn_goods);
            Button shopButton = (Button) view.findViewById(R.id.btn_shop);
            goodsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching back to goods does not reload suggestions until the next edit.
                    searchShops = false;
                    categoryText.setText("商品");
                    chooserPopup.dismiss();
                }
            });
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchShops = true;
                    categoryText.setText("店铺");
                    // Hides open suggestions, since shops mode has none.
                    linkWordList.setVisibility(View.GONE);
                    chooserPopup.dismiss();
                }
            });
        }
        // Shown below the category label.
        chooserPopup.showAsDropDown(categoryText, 0, 0, Gravity.BOTTOM);
    }

    private void readHistory() {
        history.clear();
        SharedPreferences sp = getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString(HISTORY_KEY, "");
        try {
            // An empty stored value is read as an empty array.
            JSONArray array = new JSONArray(TextUtils.isEmpty(saved) ? "[]" : saved);
            // Stops at MAX_HISTORY even if more were stored, and skips empty entries.
            for (int i = 0; i < array.length() && history.size() < MAX_HISTORY; i++) {
                String word = array.optString(i);
                if (!TextUtils.isEmpty(word)) {
                    history.add(word);
                }
            }
        } catch (Exception e) {
            // Unreadable history is dropped.
        }
        // Also runs after a parse failure, leaving history empty and the section hidden.
        showHistory();
    }

    /**
     * Moves the word to the front, dropping an older copy and anything past the tenth entry.
     */
    private void addHistory(String word) {
        // remove(Object) drops the first equal copy. Example: [a, b, c] plus b gives [b, a, c]; an
        // eleventh distinct word pushes out the last entry.
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // Each change writes the whole list back at once.
        saveHistory();
    }

    private void saveHistory() {
        JSONArray array = new JSONArray();
        for (String word : history) {
            array.put(word);
        }
        // apply() writes in the background, so the new list is also kept in memory right away.
        getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE).edit()
                .putString(HISTORY_KEY, array.toString()).apply();
    }

    private void showHistory() {
        // The section hides when there is no history.
        historyLayout.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 热门搜索词
     */
    private void loadHotWords() {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.mall.example/mobile/index.php?act=v5_tag&op=hot_search",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        HotSearchBean bean = JsonUtil.parseJsonToBean(response, HotSearchBean.class);
                        // A parse failure or a missing list leaves the earlier hot words in place.
                        if (bean == null || bean.getDatas() == null || bean.getDatas().getHot_search() == null) {
                            return;
                        }
                        // Cleared before refilling so repeated answers don't duplicate words.
                        hotWords.clear();
                        for (String word : bean.getDatas().getHot_search()) {
                            if (!TextUtils.isEmpty(word)) {
                                hotWords.add(word);
                            }
                        }
                        hotLayout.setVisibility(hotWords.isEmpty() ? View.GONE : View.VISIBLE);
                        hotAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, and hotLayout's visibility stays unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.requestQueue.add(request);
    }

    /**
     * 输入联想词。Only the latest request counts: an older one still in flight is cancelled.
     */
    private void loadLinkWords(final String text) {
        if (linkWordRequest != null) {
            // Cancelling the older request keeps its answer from arriving after the newer one.
            linkWordRequest.cancel();
        }
        String encoded;
        try {
            // Example: a space is encoded as "+"; if encoding throws, the raw text is used.
            encoded = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            encoded = text;
        }
        linkWordRequest = new StringRequest(Request.Method.GET,
                "https://api.shop.example/mobile/index.php?act=v3_goods&op=search_key_list&keyword=" + encoded,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops an answer whose text no longer matches the box: typing "ab" then
                        // deleting back to "a" ignores a late "ab" answer.
                        if (!text.equals(searchInput.getText().toString().trim())) {
                            return;
                        }
                        List<String> words = parseWords(response);
                        linkWordAdapter.setWords(words);
                        linkWordAdapter.notifyDataSetChanged();
                        // The list shows only when there are words.
                        linkWordList.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request error hides the suggestions.
                linkWordList.setVisibility(View.GONE);
            }
        });
        MyApplication.requestQueue.add(linkWordRequest);
    }

    /**
     * Words from datas (an array) or datas.list; entries may be strings or objects with "value".
     */
    private static List<String> parseWords(String response) {
        List<String> words = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optJSONArray("datas");
            // Falls back to datas.list when datas is an object, not an array.
            if (array == null && json.optJSONObject("datas") != null) {
                array = json.optJSONObject("datas").optJSONArray("list");
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    // Object entries give their "value" ("" when it is missing); any other entry
                    // goes through String.valueOf, so the number 5 becomes "5".
                    String word = item instanceof JSONObject ? ((JSONObject) item).optString("value") : String.valueOf(item);
                    if (!TextUtils.isEmpty(word)) {
                        words.add(word);
                    }
                }
            }
        } catch (Exception e) {
            // Not a word list.
        }
        // After a parse failure, the words collected so far are returned, possibly none.
        return words;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; it is paired with the onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending suggestion request so its listener doesn't touch views after
        // destroy.
        if (linkWordRequest != null) {
            linkWordRequest.cancel();
        }
    }
}
