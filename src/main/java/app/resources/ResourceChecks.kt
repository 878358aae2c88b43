/*
 * Suspend extension checks on a resource-like receiver, each doing its work on the IO dispatcher;
 * one decides whether it is unusable, the other whether it yields any bytes.
 */
package app.resources

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.util.TypedValue
import gl.c
import gl.i
import gl.l
import java.io.FileNotFoundException
import kotlinx.coroutines.withContext
import okio.Buffer

suspend fun l.isUnusableFile(context: Context): Boolean =
    when (this) {
        is i -> !isXmlResource(context)
        is c -> withContext(Dispatchers.IO) {
            // The source is unusable only when all three hl.c checks return false; the use block
            // closes it afterwards.
            this@isUnusableFile.S0(context).use { okioSource ->
                !hl.c.d(okioSource) && !hl.c.c(okioSource) && !hl.c.b(okioSource)
            }
        }
        else -> true
    }

suspend fun l.hasContent(context: Context): Boolean =
    if (this is c) {
        withContext(Dispatchers.IO) {
            try {
                // At most one byte is read, and -1 marks end of stream, so an empty source returns
                // false, as does a missing file.
                S0(context).use { it.read(Buffer(), 1) != -1L }
            } catch (e: FileNotFoundException) {
                false
            }
        }
    } else {
        true
    }

private suspend fun i.isXmlResource(context: Context): Boolean =
    withContext(Dispatchers.IO) {
        val typedValue = TypedValue()
        context.resources.getValue(k(), typedValue, true)
        // With resolveRefs true, references are followed, and a value whose string ends in ".xml"
        // counts as XML.
        typedValue.string.endsWith(".xml")
    }
