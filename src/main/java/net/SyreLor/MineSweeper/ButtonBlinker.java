/*
 * Toggles whether the button's icon is hidden and redraws it, then reposts the button's flashTask
 * 500 ms later, so repeated runs blink the icon.
 */
package net.SyreLor.MineSweeper;

class ButtonBlinker implements Runnable {
    final ButtonView button;

    ButtonBlinker(ButtonView buttonView) {
        this.button = buttonView;
    }

    public void run() {
        this.button.iconHidden = !this.button.iconHidden;
        this.button.invalidate();
        long now = System.currentTimeMillis();
        this.button.flashHandler.postAtTime(this, now);
        this.button.flashHandler.postDelayed(this.button.flashTask, 500);
    }
}
