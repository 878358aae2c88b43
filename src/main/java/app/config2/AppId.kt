/*
 * Pairs the two application identifiers and prints both under the label AppID.
 */
package app.config2

data class AppId(val huaweiAppID:String,val sendBirdAppID:String)
{
    override fun toString(): String {
        return "AppID(huaweiAppID=$huaweiAppID, sendBirdAppID=$sendBirdAppID)"
    }
}
