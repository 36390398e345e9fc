/*
 * Holds the current UTM attribution values in one shared instance, and getSessionId overwrites
 * most of them when a new session begins.
 */
package com.pridabex.datamanagersdk.manager;

public class ENUTMParameterManager
{
    public static ENUTMParameterManager instance;

    public String utmSource;
    public String utmMedium;
    public String utmCampaign;
    public String utmTerm;
    public String utmContent;
    public String utmId;
    public String utmGclid;
    public String utmNetwork;
    public String utmDevice;
    public String utmCreativeFormat;
    public String utmSourcePlatform;
    public String utmMarketingTactic;

    public static ENUTMParameterManager getInstance()
    {
        // The instance is created on the first call with every field set to "", so callers read
        // empty strings rather than null.
        if(instance == null)
        {
            ENUTMParameterManager manager = new ENUTMParameterManager();
            manager.utmSource = "";
            manager.utmMedium = "";
            manager.utmCampaign = "";
            manager.utmTerm = "";
            manager.utmContent = "";
            manager.utmId = "";
            manager.utmGclid = "";
            manager.utmNetwork = "";
            manager.utmDevice = "";
            manager.utmCreativeFormat = "";
            manager.utmSourcePlatform = "";
            manager.utmMarketingTactic = "";
            instance = manager;
        }

        return instance;
    }
}
