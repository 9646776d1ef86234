package cip.comp;

/**
 * A display that hosts a ring tone progress bar (RingToneBarWidget).
 */
public interface RingToneWidget2DisplayIF extends Widget2DisplayIF {
}
