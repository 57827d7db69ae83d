/*
 * Binds the cloud_restore_window layout, whose root is a NightShadowFrameLayout holding cancel and
 * restore texts, a message text, an ImageView, a line view and a LinearLayout. The inflate
 * overloads produce the root and pass it to bind. bind casts the root once for the container field
 * and then runs six ID lookups in order. It returns the holder only when all six succeed and
 * otherwise throws an exception naming the first missing view.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;

public final class CloudRestoreWindowBinding implements ViewBinding {

    @NonNull
    private final NightShadowFrameLayout rootView;

    /**
     * Same object as rootView; bind fills both from one cast of the root.
     */
    @NonNull
    public final NightShadowFrameLayout cloudRestoreContainer;

    @NonNull
    public final TextView cloudCancel;

    @NonNull
    public final ImageView cloudKeepCurBooks;

    @NonNull
    public final View cloudLine;

    @NonNull
    public final TextView cloudMsg;

    @NonNull
    public final TextView cloudRestore;

    @NonNull
    public final LinearLayout cloudUnion;

    private CloudRestoreWindowBinding(@NonNull NightShadowFrameLayout rootView,
                                      @NonNull NightShadowFrameLayout cloudRestoreContainer,
                                      @NonNull TextView cloudCancel,
                                      @NonNull ImageView cloudKeepCurBooks,
                                      @NonNull View cloudLine,
                                      @NonNull TextView cloudMsg, @NonNull TextView cloudRestore,
                                      @NonNull LinearLayout cloudUnion) {
        this.rootView = rootView;
        this.cloudRestoreContainer = cloudRestoreContainer;
        this.cloudCancel = cloudCancel;
        this.cloudKeepCurBooks = cloudKeepCurBooks;
        this.cloudLine = cloudLine;
        this.cloudMsg = cloudMsg;
        this.cloudRestore = cloudRestore;
        this.cloudUnion = cloudUnion;
    }

    @NonNull
    @Override
    public NightShadowFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudRestoreWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CloudRestoreWindowBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind receives the new root; a true attachToParent requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.cloud_restore_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudRestoreWindowBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each of the six searches, so the first null result leaves it naming
        // that view; if cloud_msg is missing, cancel, image and line are found, restore and union
        // are never searched, and the message reports cloud_msg.
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a NightShadowFrameLayout
            // throws ClassCastException before any child is checked.
            NightShadowFrameLayout cloudReserveContainer = (NightShadowFrameLayout) rootView;
            id = R.id.cloud_cancel;
            TextView cloudCancel = rootView.findViewById(id);
            if (cloudCancel != null) {
                id = R.id.cloud_keep_cur_books;
                ImageView cloudKeepCurBooks = rootView.findViewById(id);
                if (cloudKeepCurBooks != null) {
                    id = R.id.cloud_line;
                    View cloudLine = rootView.findViewById(id);
                    if (cloudLine != null) {
                        id = R.id.cloud_msg;
                        TextView cloudMsg = rootView.findViewById(id);
                        if (cloudMsg != null) {
                            id = R.id.cloud_restore;
                            TextView cloudRestore = rootView.findViewById(id);
                            if (cloudRestore != null) {
                                id = R.id.cloud_union;
                                LinearLayout cloudUnion = rootView.findViewById(id);
                                if (cloudUnion != null) {
                                    return new CloudRestoreWindowBinding((NightShadowFrameLayout) rootView,
                                            cloudReserveContainer,
                                            cloudCancel,
                                            cloudKeepCurBooks,
                                            cloudLine,
                                            cloudMsg,
                                            cloudRestore,
                                            cloudUnion);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached on a failed lookup; the resource name of id makes the error readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
