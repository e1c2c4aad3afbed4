package tv.superawesome.lib.savastparser;

import tv.superawesome.lib.samodelspace.SAVASTAd;

/**
 * Sub-interface used to define responses for VAST parsing
 */
public interface SAVASTParserInterface {

    /**
     * Interface response method that is called when VAST parsing has finished
     * @param VAST VAST object that was returned
     */
    public void saDidParseVAST (SAVASTAd VAST);
}
