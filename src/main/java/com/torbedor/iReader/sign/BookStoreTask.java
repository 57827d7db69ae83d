/*
 * Fallback binding that bindClaimAction runs when a browse-style task's gift isn't claimable and
 * the task isn't finished. It enables the progress button with the gift's label, and clicks then
 * open the book store through BookStoreAction.
 */
package com.torbedor.iReader.sign;

class BookStoreTask implements Runnable {
    final ShelfNewUserView view;
    final SignInfo.SignDay.SignTask.TaskGift gift;
    final SignInfo.SignDay.SignTask.TaskDetail detail;

    BookStoreTask(ShelfNewUserView view, SignInfo.SignDay.SignTask.TaskGift gift,
        SignInfo.SignDay.SignTask.TaskDetail detail) {
        this.view = view;
        this.gift = gift;
        this.detail = detail;
    }

    @Override
    public void run() {
        view.progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
        view.progressButton.setButtonText(gift.buttonText);
        view.setProgressClick(new BookStoreAction(this));
    }
}
