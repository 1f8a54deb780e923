/*
 * Stand-in for an ad network's controller, which is not served here. The app only declares a
 * field of this type and never uses it.
 */
package com.ldsyeqxsgwqhhoglfxoj;

public class AdController {
}
