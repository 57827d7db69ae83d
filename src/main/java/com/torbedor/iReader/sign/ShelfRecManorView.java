/*
 * Card view for the manor entry in the shelf digest: an avatar plus an optional tip bubble. bind
 * chooses one of four avatar drawables from two inputs, whether a tip is shown and the gender
 * value, and then sends an expose event whenever manor data is present. Tips of type common are
 * held back when a per-user date stored in SPHelperTemp equals today; this class only reads that
 * date and never writes it.
 */
package com.torbedor.iReader.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

public class ShelfRecManorView extends FrameLayout {

    private ImageView avatarView;
    private TextView tipView;

    /**
     * The shorter constructors chain down to the three-argument one, which does the inflation and
     * the view lookups.
     */
    public ShelfRecManorView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfRecManorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfRecManorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.shelf_digest_rec_manor, this);
        avatarView = findViewById(R.id.iv_manor_avatar);
        tipView = findViewById(R.id.tv_msg_tips);
    }

    /**
     * Returns false for an empty type, and for type common when the stored date equals today's
     * date; every other non-empty type returns true.
     */
    private boolean shouldShowTip(String tipType) {
        if (StringUtil.isEmpty(tipType)) {
            return false;
        }

        if ("common".equals(tipType)) {
            SPHelperTemp sp = SPHelperTemp.getInstance();
            // The key ends with the account user name, so each user has a separate last-shown
            // date.
            final String key = "sp_manor_tip_last_show_date" + Account.getInstance().getUserName();
            String lastShowDate = sp.getString(key, "");
            if (lastShowDate.equals(DATE.getDateYMD())) {
                // Hides the tip here as well; bind's else branch then hides it again.
                tipView.setVisibility(View.GONE);
                return false;
            }
        }

        return true;
    }

    public void bind(DigestData digestData) {
        if (digestData == null || digestData.mBookShelfManorInfo == null) {
            return;
        }
        final TipInfo manorInfo = digestData.mBookShelfManorInfo;
        // shouldShowTip is reached only for non-empty tip text, because the && below
        // short-circuits.
        boolean hasTip = !StringUtil.isEmpty(manorInfo.tip);
        // gender 3 shows the girl avatar, anything else the boy avatar
        boolean isBoy = manorInfo.sex != 3;
        // Example: tip text present with type common already shown today gives hasTip true and
        // shouldShowTip false, so the tip is hidden and the plain avatar is used.
        if (hasTip && shouldShowTip(digestData.mBookShelfManorInfo.tipType)) {
            tipView.setText(digestData.mBookShelfManorInfo.tip);
            tipView.setVisibility(View.VISIBLE);
            if (isBoy) {
                avatarView.setImageResource(R.drawable.icon_shelf_rec_manor_boy_wave);
            } else {
                avatarView.setImageResource(R.drawable.icon_shelf_rec_manor_girl_wave);
            }
        } else {
            tipView.setVisibility(View.GONE);
            if (isBoy) {
                avatarView.setImageResource(R.drawable.icon_shelf_rec_manor_boy);
            } else {
                avatarView.setImageResource(R.drawable.icon_shelf_rec_manor_girl);
            }
        }
        // The expose event is built and sent on every bind with manor data, whether or not a tip
        // appears; the station id is a fixed string.
        EventMapData data = new EventMapData();
        data.page_type = "simulgame";
        data.station_uid = "18-201-303-415-500-e";
        data.cli_res_type = "expose";
        ArrayMap<String, String> extMap = new ArrayMap<>();
        extMap.put("page_source", "bookshelf");
        data.ext = extMap;
        Util.showEvent(data, true);
    }

}
