/*
 * Lets a DataStore store the cart metadata object as UTF-8 JSON, using kotlinx.serialization's
 * default Json configuration. The Kotlin suspend methods are written directly in Java, so each
 * takes a Continuation and returns its result at once. Writing encodes the whole object. Reading
 * decodes the whole stream and falls back to a fresh default object.
 */
package app.cart.serializer;

import androidx.datastore.core.Serializer;

import com.galvevo.domain.model.grocery.cart_metadata.LorroNoMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

import kotlinx.serialization.json.Json;

public final class CartMetadataSerializer implements Serializer<LorroNoMetadata> {

    /**
     * Single shared instance; the constructor is private.
     */
    public static final CartMetadataSerializer instance = new CartMetadataSerializer();

    private CartMetadataSerializer() {}

    @Override
    public LorroNoMetadata getDefaultValue() {
        return new LorroNoMetadata();
    }

    @Override
    public Object writeTo(LorroNoMetadata t, OutputStream output, Continuation<? super Unit> continuation) {
        try {
            output.write(StringsKt.encodeToByteArray(Json.Default.encodeToString(LorroNoMetadata.Companion.serializer(), t)));
        } catch (IOException e) {
            // The Kotlin interface declares no checked exceptions; the IOException still reaches
            // DataStore unchanged, as it would from Kotlin.
            throw CartMetadataSerializer.<RuntimeException>sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    /**
     * Any failure, whether an I/O error or malformed JSON, returns a new default object instead of
     * propagating.
     */
    @Override
    public Object readFrom(InputStream input, Continuation<? super LorroNoMetadata> continuation) {
        try {
            return Json.Default.decodeFromString(LorroNoMetadata.Companion.serializer(),
                    StringsKt.decodeToString(ByteStreamsKt.readBytes(input)));
        } catch (Exception e) {
            return getDefaultValue();
        }
    }

    /**
     * The cast to E is unchecked and erased at runtime, so the original throwable is thrown as it
     * is, with no wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }
}
