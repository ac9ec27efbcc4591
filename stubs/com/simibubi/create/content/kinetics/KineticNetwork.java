// Stand-in for Create.
package com.simibubi.create.content.kinetics;

/**
 * All three updates have empty bodies here, where Create's recompute the network's stress and
 * capacity.
 */
public class KineticNetwork {
    public void updateStress() { }
    public void updateCapacity() { }
    public void updateNetwork() { }
}
