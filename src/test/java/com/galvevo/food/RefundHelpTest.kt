package com.galvevo.food

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galvevo.food.presentation.help.HelpArticlesActivity
import com.galvevo.food.presentation.wallet.refunds.RefundWalletHelpActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A refund paid to the wallet opens the help on wallet refunds (the intent the order
 * error screen builds); its Help leads to the wallet section of the help articles, which lists
 * the help centre's wallet articles.
 */
@RunWith(RobolectricTestRunner::class)
class RefundHelpTest {

    private val app = ApplicationProvider.getApplicationContext<MrDApp>()

    @Test
    fun walletRefundHelpLeadsToTheWalletArticles() {
        val help = start(Intent(app, RefundWalletHelpActivity::class.java).putExtra("order_vertical", "REST"))
        assertEquals("How refunds to your wallet work", help.findViewById<TextView>(R.id.titleView).text.toString())
        help.findViewById<TextView>(R.id.subtitleView).performClick()
        val articles = shadowOf(help).nextStartedActivity
        assertEquals(HelpArticlesActivity::class.java.name, articles.component!!.className)
        assertEquals("wallet", articles.getStringExtra("help_section_name"))
        val list = start(articles)
        await { texts(list.window.decorView).contains("How refunds work") }
        println("== wallet help: " + texts(list.window.decorView).joinToString(" | "))
    }
}
