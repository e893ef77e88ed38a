/*
 * Empty class with no fields, constructors or methods; it carries no state.
 */
package com.ixvorix.stvv.estimote;

public class BeaconID {
}
