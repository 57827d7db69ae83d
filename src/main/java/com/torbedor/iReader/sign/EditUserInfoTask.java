/*
 * Fallback binding for the profile-editing task that bindClaimAction runs when its gift isn't
 * claimable and the task isn't finished. It enables the button with the gift's label and routes
 * clicks to EditUserInfoAction.
 */
package com.torbedor.iReader.sign;

class EditUserInfoTask implements Runnable {
    final ShelfNewUserView view;
    final SignInfo.SignDay.SignTask.TaskGift gift;
    final SignInfo.SignDay.SignTask.TaskDetail detail;

    EditUserInfoTask(ShelfNewUserView view, SignInfo.SignDay.SignTask.TaskGift gift,
        SignInfo.SignDay.SignTask.TaskDetail detail) {
        this.view = view;
        this.gift = gift;
        this.detail = detail;
    }

    @Override
    public void run() {
        view.progressButton.setState(NewUserReadTimeProgressBar.State.ENABLE);
        view.progressButton.setButtonText(gift.buttonText);
        view.setProgressClick(new EditUserInfoAction(this));
    }
}
