package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.SkinConfig;
import tf.ShelfEventHandler;

/**
 * The function bar at the bottom of the shelf while it is edited. Each button's tag is its
 * function id (1 delete, 2 move, 3 details, 4 share, 5 more, 17 pin); a tap goes to the listener.
 * The pin button unpins instead when every selected item is already pinned.
 */
public class BottomRelativeLayout extends RelativeLayout {

    private static final int ID_DELETE = 1;
    private static final int ID_MOVE = 2;
    private static final int ID_DETAIL = 3;
    private static final int ID_SHARE = 4;
    private static final int ID_MORE = 5;
    private static final int ID_PIN = 17;

    private static final String TEXT_PIN = "置顶";
    private static final String TEXT_UNPIN = "取消置顶";

    private final LinearLayout bar;
    private final List<TextView> menus = new ArrayList<>();
    private final TextView pinMenu;
    private final TextView detailMenu;
    private ShelfEventHandler listener;
    private boolean pinMode = true;
    private boolean searchMode;
    private String folderName;
    private int selectedCount;

    public BottomRelativeLayout(Context context) {
        this(context, null);
    }

    public BottomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel2(56)));
        addMenu(ID_DELETE, "删除");
        addMenu(ID_MOVE, "移动至");
        pinMenu = addMenu(ID_PIN, TEXT_PIN);
        detailMenu = addMenu(ID_DETAIL, "详情");
        detailMenu.setVisibility(GONE);
        addMenu(ID_SHARE, "分享");
        addMenu(ID_MORE, "更多");
        refreshMenuColors();
    }

    private TextView addMenu(int id, String text) {
        TextView menu = new TextView(getContext());
        menu.setTag(id);
        menu.setText(text);
        menu.setGravity(Gravity.CENTER);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        bar.addView(menu, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        menus.add(menu);
        return menu;
    }

    public void setListener(ShelfEventHandler listener) {
        this.listener = listener;
    }

    public void applySkin() {
        refreshMenuColors();
    }

    /**
     * Text of the pin button: "置顶" or "取消置顶".
     */
    public String getPinText() {
        return pinMenu.getText().toString();
    }

    public String getTopText() {
        return getPinText();
    }

    /**
     * True when the pin button pins, false when it unpins.
     */
    public boolean isPinMode() {
        return pinMode;
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        detailMenu.setVisibility(GONE);
    }

    /**
     * Shows the details button as well.
     */
    public void showExtraMenu() {
        detailMenu.setVisibility(VISIBLE);
    }

    /**
     * In search results the shelf order does not show, so the pin button is hidden.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        pinMenu.setVisibility(searchMode ? GONE : VISIBLE);
    }

    /**
     * The bar now acts in the folder folderName (null for the shelf), where selected items are
     * selected.
     */
    public void updateFolderState(int selected, String folderName) {
        this.folderName = folderName;
        setMenusEnabled(this, selected > 0);
        refreshMenuTexts();
    }

    /**
     * Enables or disables layout's menus; "more" stays enabled, it works with nothing selected.
     */
    public void setMenusEnabled(BottomRelativeLayout layout, boolean enabled) {
        for (TextView menu : layout.menus) {
            menu.setEnabled(enabled || Integer.valueOf(ID_MORE).equals(menu.getTag()));
        }
        layout.refreshMenuIcons();
        layout.refreshMenuColors();
    }

    /**
     * Disabled menus are drawn faded.
     */
    public void refreshMenuIcons() {
        for (TextView menu : menus) {
            menu.setAlpha(menu.isEnabled() ? 1f : 0.4f);
        }
    }

    /**
     * Works out whether the pin button pins or unpins the current selection.
     */
    public void refreshMenuTexts() {
        pinMode = !allSelectedPinned();
        pinMenu.setText(pinMode ? TEXT_PIN : TEXT_UNPIN);
    }

    /**
     * Sets the pin button from a known state: when pinned, it unpins.
     */
    public void updatePinState(boolean pinned, String folderName) {
        this.folderName = folderName;
        pinMode = !pinned;
        pinMenu.setText(pinMode ? TEXT_PIN : TEXT_UNPIN);
    }

    public void refreshMenuColors() {
        boolean night = SkinConfig.getInstance().isNightMode();
        setBackgroundColor(night ? Color.rgb(34, 34, 34) : Color.WHITE);
        for (TextView menu : menus) {
            menu.setTextColor(night ? Color.LTGRAY : Color.rgb(34, 34, 34));
        }
    }

    public void refreshLayout() {
        bar.requestLayout();
        requestLayout();
    }

    /**
     * True when something is selected and every selected book (in the current folder, or on the
     * shelf) is pinned.
     */
    private boolean allSelectedPinned() {
        Map<Long, BookHolder> selected = BookSelectionManager.getInstance().getSelectedBooks();
        if (selectedCount <= 0 || selected == null || selected.isEmpty()) {
            return false;
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : selected.keySet()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        int type = TextUtils.isEmpty(folderName) ? 1 : 3;
        String sql = "SELECT count(*) FROM " + DBAdapter.tablenameShelfitem() + " WHERE shelfItemType = " + type
                + " AND shelfItemId IN (" + ids + ") AND shelfItemIsTop <> 1";
        Cursor cursor = DBAdapter.getInstance().execRawQuery(sql);
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
