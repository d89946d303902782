/*
 * Declares an empty final class with no fields or methods.
 */
package com.alnetor.hotspot;

public final /* synthetic */ class UIManager$$ExternalSyntheticApiModelOutline0 {
}
