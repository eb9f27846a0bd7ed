// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.common.data;

// Checks that generated files point at resources that exist; here it checks nothing.
public class ExistingFileHelper {}
