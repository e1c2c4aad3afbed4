package tv.superawesome.lib.samodelspace;

/**
 * Model class that holds the result of a VAST parse
 */
public class SAVASTAd {
}
