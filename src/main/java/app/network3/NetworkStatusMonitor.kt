package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.CountDownTimer
import com.galvevo.food.MrDApp
import app.model2.TaskRunner

/**
 * Watches the default network and notifies a [ConnectionListener] one second after the latest
 * connectivity change.
 */
object NetworkStatusMonitor {

    /**
     * Register a default network callback. Availability, loss, unavailability and a change to
     * validated internet capability each cancel the pending timer and start a new one-second
     * timer, which notifies the listener when it finishes.
     * @param connectivityManager system service used to register the callback
     */
    private fun registerCallback(connectivityManager: ConnectivityManager, listener: ConnectionListener) {
        // Each call registers a new callback instance; all of them share the single timer.
        connectivityManager.registerDefaultNetworkCallback(NetworkStatusCallback(listener))
    }

    class NetworkStatusCallback internal constructor(private val listener: ConnectionListener) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (timer != null) {
                timer?.cancel()
            }
            // The old timer is cancelled before being replaced so it never fires.
            timer = AvailableTimer(listener).apply { start() }
            super.onAvailable(network)
        }

        /**
         * Restarts the timer only once the network offers validated internet access
         * @param networkCapabilities info on network state
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Only networks with both internet and validated capabilities restart the timer; other
            // capability changes leave any pending timer running.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (timer != null) {
                    timer!!.cancel()
                }
                timer = CapabilitiesTimer(listener).apply { start() }
            }
            super.onCapabilitiesChanged(network, networkCapabilities)
        }

        override fun onLost(network: Network) {
            if (timer != null) {
                timer!!.cancel()
            }
            timer = LostTimer(listener).apply { start() }
            super.onLost(network)
        }

        override fun onUnavailable() {
            if (timer != null) {
                timer!!.cancel()
            }
            timer = UnavailableTimer(listener).apply { start() }
            super.onUnavailable()
        }

        /**
         * Runs 1000 ms with 10 ms ticks that are ignored; only onFinish matters.
         */
        class AvailableTimer(private val listener: ConnectionListener) : CountDownTimer(1000, 10) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                listener.onConnectionStable()
            }
        }

        class CapabilitiesTimer(private val listener: ConnectionListener) : CountDownTimer(1000, 10) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                listener.onConnectionStable()
            }
        }

        /**
         * Like the other timers, this reports onConnectionStable, even after a loss.
         */
        class LostTimer(private val listener: ConnectionListener) : CountDownTimer(1000, 10) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                listener.onConnectionStable()
            }
        }

        class UnavailableTimer(private val listener: ConnectionListener) : CountDownTimer(1000, 10) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                listener.onConnectionStable()
            }
        }

    }

    /**
     * One timer is shared by every registered callback, so each event cancels any pending
     * notification. Several changes within a second therefore notify only once, one second after
     * the last change.
     */
    var timer: CountDownTimer? = null


    /**
     * Register a callback for network connectivity changes
     * @param networkStatusDelegate delegate
     */
    fun startMonitoring(networkStatusDelegate: ConnectionListener) {
        // Register for connectivity changes
        val connectivityManager = MrDApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Registration runs through TaskRunner; each call to startMonitoring adds another
        // callback.
        TaskRunner.execute { registerCallback(connectivityManager, networkStatusDelegate) }
    }
}
