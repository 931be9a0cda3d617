// Stand-in for Mojang DataFixerUpper's Type, the data fixer that BlockEntityType.Builder.build takes (null here).
package com.mojang.datafixers.types;

public class Type<A> {
}
