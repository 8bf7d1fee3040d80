package transcode;

import com.bumptech.glide.load.engine.Resource;

import core.option.Options;

/**
 * Turns a loaded resource into a resource of another form (SecurityUtil: a GIF into its bytes).
 */
public interface ResourceDecoder {
    Resource decode(Resource source, Options options);
}
