/*
 * Delayed last step of the gift flow: stores the new label on the gift and shows the same label on
 * the view's progress button.
 */
package com.torbedor.iReader.sign;

class GiftTextTask implements Runnable {

    final ShowGiftTask parent;

    GiftTextTask(ShowGiftTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.gift.buttonText = "查看礼包";
        parent.task.view.progressButton.setButtonText("查看礼包");
    }
}
