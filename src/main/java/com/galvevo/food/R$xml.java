/*
 * Holds compile-time int constants for XML resources. The numbering skips from
 * fragment_shops_scene at 2132279299 to network_security_config at 2132279305.
 */
package com.galvevo.food;

public final class R$xml {
	public static final int filepaths = 2132279296;
	public static final int fragment_groceries_scene = 2132279297;
	public static final int fragment_order_v3_scene = 2132279298;
	public static final int fragment_shops_scene = 2132279299;
	public static final int network_security_config = 2132279305;
	public static final int remote_config_defaults = 2132279306;
	public static final int scene_fragment_buy_again = 2132279307;
	public static final int shortcuts = 2132279308;
}
