// Stand-in for AndEngine's Transformation: a plain class the game hands to Camera.isEntityVisible.
package org.andengine.util.adt.transformation;

public class Transformation {
}
