package config;

/** Detail level of the border meshes that BaseLightEffect.buildMesh samples (0: the default). */
public final class MeshConfig {
    public static int level = 0;

    private MeshConfig() {
    }
}
