package api

import command.IdentifiedRequest
import command.RawRequest

/**
 * A request that builds its own body and can be found by its request id while it is in flight,
 * so a blocking send can wait for the answer keyed by that id.
 */
interface BaseRequest : RawRequest, IdentifiedRequest
