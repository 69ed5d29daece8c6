package app.ad.model;

public class EmptyModel {
}
