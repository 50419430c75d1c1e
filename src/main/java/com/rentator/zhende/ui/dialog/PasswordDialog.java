/*
 * Full-screen dialog that takes a six-digit password from a 12-key phone-style keypad drawn in a
 * GridView. Digit keys fill six boxes from left to right, and the delete key clears the last
 * filled box; inputIndex tracks the last filled box. A watcher on the sixth box joins all six into
 * password and calls the completion listener. setOnPasswordCompleteListener, setMoney and setInfo
 * use views found in onCreate, so they only work after the dialog has been created.
 */
package com.rentator.zhende.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentator.zhende.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 输入密码对话框
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView, moneyView, infoView, cancelView;
    private GridView keyboardView;
    private String password;
    /**
     * -1 means no digit has been entered, and 0 to 5 is the index of the last filled box.
     */
    private int inputIndex = -1;
    private TextView[] passwordViews;
    private ArrayList<Map<String, String>> numberList;
    /**
     * Draws each key from numberList. Position 9 is a blank gray key, position 11 is the gray
     * delete key with an icon, and every other position shows its digit and letters.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return numberList.size();
        }

        @Override
        public Object getItem(int position) {
            return numberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KeyHolder hldr = null;
            // A new key view stores its children in a KeyHolder tag, so a recycled view skips the
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_keybtn, parent, false);
                hldr = new KeyHolder();
                hldr.numberView = (TextView) convertView.findViewById(R.id.tv_num);
                hldr.wordView = (TextView) convertView.findViewById(R.id.tv_word);
                hldr.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
                hldr.keyLayout = (FrameLayout) convertView.findViewById(R.id.ll_item);

                convertView.setTag(hldr);


            } else {
                hldr = (KeyHolder) convertView.getTag();
            }

            if (position == 9) {//无功能
                hldr.keyLayout.setBackgroundResource(R.color.bg_keyboard_gray);
            } else if (position == 11) {
                hldr.keyLayout.setBackgroundResource(R.color.bg_keyboard_gray);
                hldr.deleteIcon.setImageResource(R.drawable.ic_delete);
                hldr.deleteIcon.setVisibility(View.VISIBLE);
                // Hiding both texts leaves only the delete icon visible on this key.
                hldr.numberView.setVisibility(View.GONE);
                hldr.wordView.setVisibility(View.GONE);
            } else {
                hldr.numberView.setText(numberList.get(position).get("num"));
                hldr.wordView.setText(numberList.get(position).get("word"));
            }

            return convertView;
        }
    };

    /**
     * Caches the child views of one key cell.
     */
    public final class KeyHolder {
        public TextView numberView;
        public TextView wordView;
        public ImageView deleteIcon;
        public FrameLayout keyLayout;
    }

    public PasswordDialog(Context context) {
        super(context, R.style.MyFullScreenDialog_Style);
        this.context = context;
        numberList = new ArrayList<>();
        // The six slots are filled with the layout's boxes in initViews.
        passwordViews = new TextView[6];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        moneyView = (TextView) findViewById(R.id.tv_money);
        infoView = (TextView) findViewById(R.id.tv_info);
        cancelView = (TextView) findViewById(R.id.iv_cancel);
        keyboardView = (GridView) findViewById(R.id.gv_keyboard);
        for (int i = 0; i < 6; i++) {
            passwordViews[i] = new TextView(context);
        }
        passwordViews[0] = (TextView) findViewById(R.id.tv_password_1);
        passwordViews[1] = (TextView) findViewById(R.id.tv_password_2);
        passwordViews[2] = (TextView) findViewById(R.id.tv_password_3);
        passwordViews[3] = (TextView) findViewById(R.id.tv_password_4);
        passwordViews[4] = (TextView) findViewById(R.id.tv_password_5);
        passwordViews[5] = (TextView) findViewById(R.id.tv_password_6);
        initKeyboard();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
    }

    private void initKeyboard() {
        // toptenwords[i] holds the digit i as text.
        String[] toptenwords = new String[10];
        for (int i = 0; i < 10; i++) {
            toptenwords[i] = i + "";
        }
        String[] toptwentyfourwords = new String[]{"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};


        // Fills the keys in phone order. Position 0 is "1" with no letters, positions 1 to 8 are
        // "2" to "9" with letters (for example position 1 is "2"/"ABC" and position 8 is
        // "9"/"WXYZ"), 9 is blank, 10 is "0", and 11 is delete.
        for (int i = 0; i < 12; i++) {
            Map<String, String> itemMap = null;
            itemMap = new HashMap<String, String>();
            if (i > 0 && i < 9) {
                itemMap.put("num", toptenwords[i + 1]);
                itemMap.put("word", toptwentyfourwords[i - 1]);
            } else if (i == 0) {
                itemMap.put("num", toptenwords[1]);
                itemMap.put("word", "");
            } else if (i == 9) {
                //一个空的占位
                itemMap.put("num", "");
                itemMap.put("word", "");
            } else if (i == 10) {
                itemMap.put("num", toptenwords[0]);
                itemMap.put("word", "");
            } else if (i == 11) {
                //一个删除按钮
                itemMap.put("num", "");
                itemMap.put("word", "");
            }
            numberList.add(itemMap);
        }

        keyboardView.setAdapter(adapter);

        keyboardView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Digit key: for example, at -1 the first press fills box 0, and once inputIndex
                // reaches 5 further presses are ignored.
                if (position != 9 && position != 11) {
                    if (inputIndex >= -1 && inputIndex < 5) {
                        inputIndex++;
                        passwordViews[inputIndex].setText(numberList.get(position).get("num"));
                    }
                } else if (position == 11) {
                    // Delete key: when at least one digit is set, it clears box inputIndex and
                    // then steps back. For example, at 2 it clears box 2 and leaves 1; at -1 it
                    // does nothing.
                    if (inputIndex - 1 >= -1) {
                        passwordViews[inputIndex--].setText("");
                    }
                }
            }
        });
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Only the sixth box is watched, so the check runs when the last digit is typed. Clearing that
     * box gives length 0 and does not trigger it.
     */
    public void setOnPasswordCompleteListener(final PasswordCompleteListener listener) {
        passwordViews[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1) {
                    // Rebuilt from all six boxes each time, so the listener fires only when every
                    // box holds exactly one character after trimming.
                    password = "";
                    for (int i = 0; i < 6; i++) {
                        password += passwordViews[i].getText().toString().trim();
                    }

                    if (password.length() == 6) {
                        listener.onPasswordComplete();
                    }
                }
            }
        });
    }

    public void clearPassword(String password) {
        for (TextView textView : passwordViews) {
            textView.setText("");
            // After the reset, the next digit goes into box 0.
            inputIndex = -1;
        }
    }

    public void setMoney(String money) {
        moneyView.setText(money);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel is the only view registered with this handler, and it just dismisses the
            // dialog.
            case R.id.iv_cancel:
                this.dismiss();
                break;
        }
    }

    public interface PasswordCompleteListener {
        void onPasswordComplete();
    }
}
