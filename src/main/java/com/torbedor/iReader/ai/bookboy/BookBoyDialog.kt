package com.torbedor.iReader.ai.bookboy

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.vellelor.xingmei.R
import com.torbedor.iReader.tools.Util

/**
 * Asks whether to leave while the book-boy is still answering: "stay" runs listener.cancel(),
 * "leave" runs listener.close().
 */
class BookBoyDialog(context: Context) : Dialog(context) {

    interface DialogListener {
        fun cancel()

        fun close()
    }

    private var listener: DialogListener? = null

    init {
        val padding = Util.dipToPixel2(16)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val tip = TextView(context)
        tip.setText(R.string.ai_book_boy_leave_tip)
        root.addView(tip)
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        val stay = TextView(context)
        stay.setText(R.string.ai_book_boy_stay)
        stay.setPadding(padding, padding, padding, 0)
        stay.setOnClickListener { listener?.cancel() }
        buttons.addView(stay)
        val leave = TextView(context)
        leave.setText(R.string.ai_book_boy_leave)
        leave.setPadding(padding, padding, 0, 0)
        leave.setOnClickListener { listener?.close() }
        buttons.addView(leave)
        root.addView(buttons)
        setContentView(root)
    }

    fun setListener(listener: DialogListener) {
        this.listener = listener
    }
}
