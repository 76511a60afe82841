/*
 * Holds the ad configuration read from a remote JSON object and chooses which ad network to show
 * for banners and interstitials. loadAdsParser fills three pieces of shared state: default
 * weighted publisher lists, per-country weighted lists keyed by lowercase ISO code, and a map from
 * publicity id to its full PublicityData. A selection resolves the device country through
 * SystemUtility, falls back to the defaults, draws a weighted random id from the chosen list and
 * then looks that id up in the publicity map. Every caller shares the one instance from
 * shareAdsParser, so until a load supplies publicities every selection returns null.
 */
package com.gi.adslibrary.parser;

import com.gi.adslibrary.data.CountryConfig;
import com.gi.adslibrary.data.DefaultConfig;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.data.PublisherWeight;
import com.gi.adslibrary.util.SystemUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsParser {
	public final static String TAG_ADS = "ads";
	
	
	private static final String TAG_PUBLICITY_BY_COUNTRY = "publicityByCountry";
	
	private static final String TAG_PUBLICITY_PUBLISHERS = "publicityPublishers";
	
	private final static String TAG_PUBLICITY_DEFAULT = "publicityDefault";
	private final static String TAG_PUBLICITY_INTERSTITIAL_DEFAULT = "publicityInterstitialDefault";
	
	private final static String TAG_ISO_CODE = "iso_code";
	private final static String TAG_PUBLISHER = "publisher";
	private final static String TAG_PUBLISHER_INTERSTITIAL = "publisher_interstitial";
	private final static String TAG_PUBLICITY_PUBLISHER_ID = "publisherID";
	
	

	private final static String TAG_PUBLICITY_WEIGHT = "weight";
	
	private final static String TAG_PUBLICITY_ID ="id";
	private final static String TAG_PUBLICITY_NAME = "name";
	private final static String TAG_PUBLICITY_HAS_INTERSTITIAL = "hasInterstitial";

	private final static String TAG_PUBLICITY_PARAMETERS = "parameters";
	private final static String TAG_PUBLICITY_PARAMETER_KEY = "key";
	private final static String TAG_PUBLICITY_PARAMETER_VALUE = "value";
	
	
	/**
	 * Created lazily by shareAdsParser; every caller shares this one instance and its loaded
	 * state.
	 */
	private static AdsParser adsParser = null;
	
	
	/**
	 * Keys are lowercased ISO codes, so lookups must lowercase too; the whole map is replaced on
	 * each load that carries the by-country key.
	 */
	private Map<String, CountryConfig> publishersByCountryMap;
	
	
	/**
	 * Weighted lists hold only ids; this map turns a drawn id into the PublicityData handed to
	 * callers.
	 */
	private Map<Integer,PublicityData> publishersConfigMap;

	private DefaultConfig publishersDefault;
	
	/**
	 * Seeded with the current time, so the sequence of weighted draws differs between runs.
	 */
	private Random randomPublisher = null;
	
	private AdsParser() {
		super();
		
		publishersByCountryMap = new HashMap<String, CountryConfig>();
		publishersConfigMap  = new HashMap<Integer, PublicityData>();
		
		publishersDefault = new DefaultConfig();

		randomPublisher = new Random(System.currentTimeMillis());
	}
	
	public static AdsParser shareAdsParser() {
		if (adsParser == null) {
			adsParser = new AdsParser();
		}
		return adsParser;
	}
	
	/**
	 * Only keys present in the object change state, so a partial payload keeps earlier values for
	 * the rest. Defaults are updated in place through setters while the two maps are swapped
	 * whole. A JSONException from the publicities array propagates after the earlier sections have
	 * already been applied.
	 */
	public void loadAdsParser(JSONObject object) throws Exception {
		if (object != null) {

			if (object.has(TAG_PUBLICITY_DEFAULT)) {
				JSONArray arrayPublishers = object.getJSONArray(TAG_PUBLICITY_DEFAULT);
				List<PublisherWeight> listPublishers = processPublishersWeight(arrayPublishers);
				this.publishersDefault.setBannerPublishers(listPublishers);
			}
			if (object.has(TAG_PUBLICITY_INTERSTITIAL_DEFAULT)) {
				JSONArray arrayPublishers = object.getJSONArray(TAG_PUBLICITY_INTERSTITIAL_DEFAULT);
				List<PublisherWeight> listPublishers = processPublishersWeight(arrayPublishers);
				this.publishersDefault.setInterstitialPublishers(listPublishers);
			}
			
			
			if (object.has(TAG_PUBLICITY_BY_COUNTRY)){
				JSONArray arrayPublishers = object.getJSONArray(TAG_PUBLICITY_BY_COUNTRY);
				publishersByCountryMap = processPublishersByCountry(arrayPublishers);
			}
			if(object.has(TAG_PUBLICITY_PUBLISHERS))
			{
				JSONArray arrayPublicities = object.getJSONArray(TAG_PUBLICITY_PUBLISHERS);
				publishersConfigMap=readListPublicities(arrayPublicities);
			}
			
		}
	}
	/**
	 * Builds a fresh map from scratch; entries that fail to parse are printed and skipped, and
	 * entries without an ISO code are parsed but never stored.
	 */
	private Map<String, CountryConfig> processPublishersByCountry(JSONArray arrayPublishers) {
		Map<String, CountryConfig> mapPublishers = new HashMap<String, CountryConfig>();

		if (arrayPublishers != null) {
			int size = arrayPublishers.length();
			for (int i = 0; i < size; i++) {
				try {
					JSONObject object = arrayPublishers.getJSONObject(i);
					
					CountryConfig countryConfig = new CountryConfig();
					
					String isocode = null;
					if (object.has(TAG_ISO_CODE)) {
						isocode = object.getString(TAG_ISO_CODE);
						
						countryConfig.setIsoCode(isocode);
					}
					if (object.has(TAG_PUBLISHER)) {
						JSONArray array = object.getJSONArray(TAG_PUBLISHER);
						List<PublisherWeight> list = processPublishersWeight(array);
						countryConfig.setBannerPublishers(list);
					}
					
					if (object.has(TAG_PUBLISHER_INTERSTITIAL)) {
						JSONArray array = object.getJSONArray(TAG_PUBLISHER_INTERSTITIAL);
						List<PublisherWeight> list = processPublishersWeight(array);
						countryConfig.setInterstitialPublishers(list);
					}
					
					
					if (isocode != null) {
						// A repeated ISO code, in any letter case, overwrites the earlier entry
						// because the key is lowercased before put.
						mapPublishers.put(isocode.toLowerCase(), countryConfig);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return mapPublishers;
	}
	
	
	/**
	 * Entries that fail to parse are printed and skipped rather than aborting the list, and a null
	 * array yields an empty list.
	 */
	private List<PublisherWeight> processPublishersWeight(JSONArray arrayPublishers) {
		List<PublisherWeight> listPublisher = new ArrayList<PublisherWeight>();
		if (arrayPublishers != null) {
			int size = arrayPublishers.length();
			for (int i = 0; i < size; i++) {
				try {
					JSONObject object = arrayPublishers.getJSONObject(i);
					
					PublisherWeight publisher = new PublisherWeight();
					
					Integer id = null;
					if (object.has(TAG_PUBLICITY_ID)) {
						id = object.getInt(TAG_PUBLICITY_ID);
						publisher.setId(id);
					}
					if(object.has(TAG_PUBLICITY_WEIGHT)) {
						publisher.setWeight(object.getInt(TAG_PUBLICITY_WEIGHT));
					}
					
					// An entry without an id is dropped even if it carries a weight, since a
					// weight alone cannot be resolved to a publicity.
					if (id != null) {
						listPublisher.add(publisher);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (listPublisher.size()>0) {
				// The natural order of PublisherWeight fixes which publisher owns which slice of
				// the 0 to 99 draw in the selection methods.
				Collections.sort(listPublisher);
			}
		}
		return listPublisher;
	}
	
	
	/**
	 * Reads the phone country on every call, so a change of country takes effect without
	 * reloading. A missing country or one with no entry both fall back to the defaults.
	 */
	public CountryConfig getPublisherConfigByCountryIsoCode() {
		
		String cpCountryISO = null;
		String countryIsoCode = SystemUtility.getCountryPhone();
		
		CountryConfig publisherConfig = null;
		
		if (countryIsoCode !=null) {
			cpCountryISO = countryIsoCode.toLowerCase();
			
			if (this.publishersByCountryMap != null && this.publishersByCountryMap.containsKey(cpCountryISO)) {
				
				publisherConfig = this.publishersByCountryMap.get(cpCountryISO);
			}else {
				publisherConfig = this.publishersDefault;
			}
			
		} else {
			publisherConfig = this.publishersDefault;
		}
		
		return publisherConfig;
	}
	
	
	
	/**
	 * isDefault skips the country lookup and draws from the default banner list. The outer check
	 * only fails when the defaults or the map were set to null through a setter.
	 */
	public PublicityData getBannerPublisherByCountryIsoCode(boolean isDefault) {
		
		PublicityData publisher = null;
		
		if (this.getPublisherConfigByCountryIsoCode() != null && this.publishersConfigMap != null) {
		
			Integer idPublisher = this.getNextBannerPublisher(isDefault);
			
			// A result of -1 means no slice of the draw was hit or the list was empty; an id
			// missing from the publicity map also yields null.
			if (idPublisher >=0 && this.publishersConfigMap.containsKey(idPublisher)) {
				publisher = publishersConfigMap.get(idPublisher);
			}
		}
		return publisher;
	}
	

	
	
	public PublicityData getInterstitialPublisherByCountryIsoCode(boolean isDefault) {
		
		PublicityData publisher = null;
		
		if (this.getPublisherConfigByCountryIsoCode() != null && this.publishersConfigMap != null) {
			
			Integer idPublisher = this.getNextInterstitialPublisher(isDefault);
			
			if (idPublisher >=0 && this.publishersConfigMap.containsKey(idPublisher)) {
				publisher = publishersConfigMap.get(idPublisher);
			}
		}
		return publisher;
	}
	
	private Integer getNextBannerPublisher(boolean isDefault) {
		Integer nextPublisherId = -1;
		
		CountryConfig countryPublisherConfig;
		if (!isDefault) {
			countryPublisherConfig = this.getPublisherConfigByCountryIsoCode();
		}
		else {
			countryPublisherConfig = this.publishersDefault;
		}
		
		
		
		if (countryPublisherConfig != null) {
			List<PublisherWeight> listPublisherId = countryPublisherConfig.getBannerPublishers();
			if (listPublisherId != null && listPublisherId.size() > 0) {
				
				int totalRandom = 100;//Suma de todos los pesos.
				// Draws a value from 0 to 99 and walks cumulative weights. With weights 30, 50,
				// 20, a draw of 29 gives the first id and 45 gives the second, because 30 is not
				// above 45 but 80 is. If the weights sum to less than 100, a draw at or above the
				// sum finds nothing and -1 is returned.
				int actualRandom = this.randomPublisher.nextInt(totalRandom);
				int sum = 0;
			
				int size = listPublisherId.size();
				// The loop stops on the first id found, so later entries cannot override the pick.
				for(int i =0; i < size && nextPublisherId == -1 ; i++) {
					
					PublisherWeight publisherWeight = listPublisherId.get(i);
					
					sum += publisherWeight.getWeight();
					
					if (sum > actualRandom) {
						nextPublisherId = publisherWeight.getId();
					}
				}
			}
		}
		return nextPublisherId;
	}
	
	/**
	 * Same weighted draw as the banner selection, but over the interstitial list of the chosen
	 * configuration.
	 */
	private Integer getNextInterstitialPublisher(boolean isDefault) {
		Integer nextPublisherId = -1;
		
		CountryConfig countryPublisherConfig;
		if (!isDefault) {
			countryPublisherConfig = this.getPublisherConfigByCountryIsoCode();
		}
		else {
			countryPublisherConfig = this.publishersDefault;
		}
		
		if (countryPublisherConfig != null) {
			List<PublisherWeight> listPublisherId = countryPublisherConfig.getInterstitialPublishers();
			if (listPublisherId != null && listPublisherId.size() > 0) {
				
				int totalRandom = 100;//Suma de todos los pesos.
				int actualRandom = this.randomPublisher.nextInt(totalRandom);
				int sum = 0;
			
				int size = listPublisherId.size();
				for(int i =0; i < size && nextPublisherId == -1 ; i++) {
					
					PublisherWeight publisherWeight = listPublisherId.get(i);
					
					sum += publisherWeight.getWeight();
					
					if (sum > actualRandom) {
						nextPublisherId = publisherWeight.getId();
					}
				}
			}
		}
		return nextPublisherId;
	}
	
	/**
	 * Unlike the weight lists, any malformed entry throws and aborts the whole read, leaving the
	 * previous publicity map in place because the caller assigns the result only on success.
	 */
	private  Map<Integer,PublicityData> readListPublicities(JSONArray arrayPublicities) throws JSONException {
		Map<Integer,PublicityData> publicitiesMap = new HashMap<Integer,PublicityData>();
		
		if(arrayPublicities!=null)
		{
			
			for(int index=0;index< arrayPublicities.length();index++) {
				JSONObject objectPublicity = arrayPublicities.getJSONObject(index);

				PublicityData publicity=new PublicityData();
				if(objectPublicity.has(TAG_PUBLICITY_ID))
				{
					int id=objectPublicity.getInt(TAG_PUBLICITY_ID);
					publicity.setId(id);
				}
				if(objectPublicity.has(TAG_PUBLICITY_NAME))
				{
					String name=objectPublicity.getString(TAG_PUBLICITY_NAME);
					publicity.setName(name);
				}
				if(objectPublicity.has(TAG_PUBLICITY_PUBLISHER_ID))
				{
					String publisherID=objectPublicity.getString(TAG_PUBLICITY_PUBLISHER_ID);
					publicity.setPublisherID(publisherID);
				}
				if(objectPublicity.has(TAG_PUBLICITY_HAS_INTERSTITIAL))
				{
					boolean hasInterstitial=objectPublicity.getBoolean(TAG_PUBLICITY_HAS_INTERSTITIAL);
					publicity.setHasInterstitial(hasInterstitial);
				}
				else
				{
					// A missing flag is stored as false explicitly instead of relying on the
					// default of PublicityData.
					publicity.setHasInterstitial(false);
				}
				if(objectPublicity.has(TAG_PUBLICITY_WEIGHT))
				{
					int weight=objectPublicity.getInt(TAG_PUBLICITY_WEIGHT);
					publicity.setWeight(weight);
				}
				else
				{
					// A missing weight is stored as 0.
					publicity.setWeight(0);
				}
				
				if(objectPublicity.has(TAG_PUBLICITY_PARAMETERS))
				{
					HashMap<String, String> parameters = new HashMap<String, String>();
					
					JSONArray arrayParameters = objectPublicity.getJSONArray(TAG_PUBLICITY_PARAMETERS);					
					for(int j=0; j<arrayParameters.length(); j++)
					{
						JSONObject parameterObject = arrayParameters.getJSONObject(j); 
						
						// Parameter entries lacking either key or value are skipped silently; a
						// repeated key keeps the last value.
						if(parameterObject.has(TAG_PUBLICITY_PARAMETER_KEY) && parameterObject.has(TAG_PUBLICITY_PARAMETER_VALUE))
						{
							parameters.put(parameterObject.getString(TAG_PUBLICITY_PARAMETER_KEY), parameterObject.getString(TAG_PUBLICITY_PARAMETER_VALUE));
						}
					}
					publicity.setParameters(parameters);
				}
								
				// A repeated id replaces the earlier publicity with the later one.
				publicitiesMap.put(publicity.getId(), publicity);
			}
		}
		return publicitiesMap;
	}
	
	/**
	 * The int argument is boxed for the lookup, so it matches the Integer keys built in
	 * readListPublicities.
	 */
	public PublicityData getPublicityPublisher(int publisher) {
		PublicityData publicity=null;
		if(publishersConfigMap!=null)
		{
			publicity=publishersConfigMap.get(publisher);
		}
		
		return publicity;
	}

	/**
	 * Orders publicities by descending weight, with nulls last. Comparing weights 5 and 10 gives
	 * 10 compared to 5, which is 1, so the heavier one sorts first; two nulls compare equal.
	 */
	public class PublisherDataWeightComparator implements Comparator<PublicityData>{

		@Override
		public int compare(PublicityData lhs, PublicityData rhs) {
			int result = 0;
			if (lhs != null && rhs != null) {
				
				result =new Integer(rhs.getWeight()).compareTo(lhs.getWeight());
			}
			else if (lhs != null) {
				result = -1;
			}
			else if (rhs != null) {
				result = 1;
			}
			return result;
		}
		
	}

	/**
	 * Returns the live map, so changes by the caller affect later selections.
	 */
	public Map<String, CountryConfig> getPublishersByCountryMap() {
		return publishersByCountryMap;
	}

	/**
	 * Replacing a map here is overwritten by the next load that carries the matching key.
	 */
	public void setPublishersByCountryMap(Map<String, CountryConfig> publishersByCountryMap) {
		this.publishersByCountryMap = publishersByCountryMap;
	}

	public Map<Integer,PublicityData> getPublishersConfigMap() {
		return publishersConfigMap;
	}

	public void setPublishersConfigMap(Map<Integer,PublicityData> publishersConfigMap) {
		this.publishersConfigMap = publishersConfigMap;
	}

	public DefaultConfig getPublishersDefault() {
		return publishersDefault;
	}

	/**
	 * Setting null here makes the fallback in getPublisherConfigByCountryIsoCode return null,
	 * which disables both selection methods.
	 */
	public void setPublishersDefault(DefaultConfig publishersDefault) {
		this.publishersDefault = publishersDefault;
	}
	
	
	
}
