package com.raltenia.orange.model;

import com.raltenia.orange.network.model.Availabilities;
import com.raltenia.orange.network.model.Images;
import com.raltenia.orange.network.model.Response;

import java.util.List;

/**
 * <p>This class use to map fetched data to desired model</p>
 *
 * @category   Mapper
 * @package    com.raltenia.orange.model
 **/
public class MapperMovie {
    public static final String ENDPOINT_IMAGE = "https://media.example/stv/api/rtv/v1/images";

    public static final String VIDEO_IMAGE_NAME_1 = "APP_SLSHOW_1";
    //Mapper of Movie object, map response object to Movie model
    public Movie mapperToMovie(Response response, int duration){
        int id = -1;
        String cardImageUrl = "";
        String bgImageUrl   = "";
        String year         = "";
        String externalId   = "";

        String seriesName = "";

        // Integer.parseInt throws NumberFormatException on a null or non-numeric id; ids of zero
        // or below leave the -1 default in place.
        if (Integer.parseInt(response.getId())>0)
            id = Integer.parseInt(response.getId());

        if (response.getImages() != null){
            // The image path is relative, so it is appended to ENDPOINT_IMAGE; card and background
            // resolve to the same image.
            cardImageUrl = ENDPOINT_IMAGE + getAppropriateImageUrl(response);
            bgImageUrl = ENDPOINT_IMAGE + getAppropriateImageUrl(response);
        }
        if (response.getYear() != null){
            year = response.getYear();
        }
        if (response.getAvailabilities() != null){
            List<Availabilities> availabilities = response.getAvailabilities();
            // Only the first availability is read; an empty list leaves the external id empty.
            if (!availabilities.isEmpty() && availabilities.get(0) != null){
                externalId = availabilities.get(0).getExternalId();
            }
        }
        if (response.getSeriesName() != null){
            seriesName = response.getSeriesName();

        }

        MovieBuilder builder = new MovieBuilder();
        builder
                .setId(id)
                .setTitle(response.getName())
                .setDescription(response.getChannelName())
                .setCardImage(cardImageUrl)
                .setBackgroundImage(bgImageUrl)
                .setContentType(response.getContentType())
                .setExternalId(externalId)
                .setWidth(1280)
                .setHeight(720)
                .setProductionYear(year)
                .setSeriesName(seriesName)
                .setDuration(duration);

        return builder.createMovie();
    }

    /**
     * Populate appropriate image url, each video has one or more tag containing the image.
     * By default we use the first image-url that we can get.
     * If an image named VIDEO_IMAGE_NAME_1 exists, its url is used instead.
     * The returned path is relative to ENDPOINT_IMAGE.
     * @return Appropriate Url
     */
    private String getAppropriateImageUrl(Response response){

        String valueUrl = "";

        if (response == null)
            return valueUrl;

        if( response.getImages() == null)
            return valueUrl;

        if( response.getImages().size() <= 0)
            return valueUrl;

        //Save the first valid url, by default.
        valueUrl = response.getImages().get(0).getUrl();

        // An image named VIDEO_IMAGE_NAME_1 wins over the first-image default; an image with a
        // null name throws NullPointerException here.
        for (Images item : response.getImages()) {
            // Search appropriate image
            if (item.getName().equals(VIDEO_IMAGE_NAME_1))
                return item.getUrl();
            else
                continue;
        }

        return valueUrl;
    }

}
