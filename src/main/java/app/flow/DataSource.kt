/*
 * Builds cold flows of Outcome values from overridable load hooks, with recover as the one hook
 * every implementation must supply. Both fetchFlow and retryFlow first call loadValue. A non-null
 * result is emitted as a Failure and ends the flow. Otherwise Empty is emitted, then a second
 * source is screened through isMissing and checkValue, and a missing or rejected value or a caught
 * exception becomes a Failure built from recover.
 */
package app.flow

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

interface DataSource {

    /**
     * Returning null here lets both flows get past their first step unless an implementation
     * overrides it.
     */
    suspend fun loadValue(): Any? {
        return null
    }

    suspend fun loadAlternate(): Any? {
        return null
    }

    suspend fun loadFallback(): Flow<Any?>? {
        return null
    }

    suspend fun isMissing(result: Any?): Boolean {
        return result == null
    }

    suspend fun checkValue(result: Any?): Any? {
        if (result != null) {
            return result
        }
        return null
    }

    /**
     * Gets null when a value was missing or rejected, and the caught exception when the check
     * threw.
     */
    suspend fun recover(error: Throwable?): Any

    fun fetchFlow(): Flow<Outcome<Any>> = flow {

        val initialResult = loadValue()

        if (initialResult != null) {
            emit(Outcome.Failure(initialResult))
            return@flow
        }

        emit(Outcome.Empty)

        val fallback = loadFallback()

        if (fallback != null) {
            // Each fallback item yields exactly one Outcome, emitted in order; an empty fallback
            // flow leaves Empty as the last emission.
            fallback.onEach { result ->
                // The outcome is built inside the try and emitted afterwards, outside it.
                val outcome: Outcome<Any> = try {
                    val checked = if (!isMissing(result)) checkValue(result) else null
                    if (checked != null) {
                        Outcome.Success(result = checked)
                    } else {
                        Outcome.Failure(error = recover(error = null))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Outcome.Failure(error = recover(error = e))
                }
                emit(outcome)
            }.collect()
        }
        else {
            // Without a fallback flow, the single Failure is built from recover(null).
            emit(Outcome.Failure(error = recover(error = null)))
        }
    }

    fun retryFlow(): Flow<Outcome<Any>> = flow {
        val initialResult = loadValue()

        if (initialResult != null) {
            emit(Outcome.Failure(initialResult))
            return@flow
        }

        emit(Outcome.Empty)

        val alternate = loadAlternate()

        // The outcome is built inside the try and emitted afterwards, outside it.
        val outcome: Outcome<Any> = try {
            val checked = if (!isMissing(alternate)) checkValue(alternate) else null
            if (checked != null) {
                Outcome.Success(result = checked)
            } else {
                Outcome.Failure(error = recover(error = null))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Outcome.Failure(error = recover(error = e))
        }
        emit(outcome)
    }
}
