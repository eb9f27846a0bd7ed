package org.galnetor.anime.block;

public class NarutoMaterialColor {
}
