/*
 * Implements ListenerWindowStatus with empty handlers, so window opened and closed events and
 * their status values are ignored.
 */
package id

import com.torbedor.iReader.ui.window.ListenerWindowStatus

class NoOpWindowStatusListener : ListenerWindowStatus {
    override fun onOpened(status: Int) {}

    override fun onClosed(status: Int) {}
}
