package eventindex;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Subscriber index handed to the EventBus builder. It holds no generated entries, so EventBus
 * finds each subscriber's @Subscribe methods by reflection.
 */
public class FirstSubscriberIndex implements SubscriberInfoIndex {

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
