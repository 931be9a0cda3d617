// Stand-in for Actually Additions' ILensItem.
package de.ellpeck.actuallyadditions.api.lens;

public interface ILensItem {
}
