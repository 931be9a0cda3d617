// Stand-in for NeoForge 21.1's IEnergyStorage.
package net.neoforged.neoforge.energy;

/**
 * Lacks canExtract and canReceive, which NeoForge's IEnergyStorage declares.
 */
public interface IEnergyStorage {
    int receiveEnergy(int toReceive, boolean simulate);

    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();
}
